package com.ss.android.lark.applock.lock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.applock.state.AppLockStateManager
import com.ss.android.lark.applock.util.AppLockUtils
import com.ss.android.lark.applock.util.PinInput
import com.ss.android.lark.kacrc.R

/** Asks for the lock code; the right code unlocks the app and closes the page. */
internal class UnlockFragmentV2 : BaseUnLockFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PinInput.create(inflater, container, R.string.app_b_app_lock_enter_code) { digits ->
            val host = activity as? UnlockActivity ?: return@create
            if (host.model.verifyPin(digits)) {
                AppLockStateManager.clearLock()
                host.finish()
            } else {
                AppLockUtils.showToast(host, R.string.app_b_app_lock_wrong_code)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updatePageColor()
    }

    /** Follows the current (day or night) page color. */
    fun updatePageColor() {
        view?.setBackgroundColor(resources.getColor(R.color.bg_body, null))
    }
}
