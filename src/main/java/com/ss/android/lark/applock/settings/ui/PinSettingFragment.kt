package com.ss.android.lark.applock.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.applock.settings.viewmodel.PinSettingViewModel
import com.ss.android.lark.applock.util.AppLockUtils
import com.ss.android.lark.applock.util.PinInput
import com.ss.android.lark.applock.util.isWeakCode
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R

/** First entry of a new code; a weak code (a run or a repeat) is refused. */
class PinSettingFragment : BaseFragment() {
    private val pinViewModel: PinSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PinInput.create(inflater, container, R.string.app_b_app_lock_set_code) { digits ->
            if (isWeakCode(digits.joinToString(""))) {
                AppLockUtils.showToast(requireContext(), R.string.app_b_app_lock_weak_code)
            } else {
                pinViewModel.pin.value = digits
            }
        }
}
