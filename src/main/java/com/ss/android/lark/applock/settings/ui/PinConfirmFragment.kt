package com.ss.android.lark.applock.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.applock.settings.viewmodel.PinSettingViewModel
import com.ss.android.lark.applock.util.PinInput
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R

/** The new code entered again. */
class PinConfirmFragment : BaseFragment() {
    private val pinViewModel: PinSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = PinInput.create(inflater, container, R.string.app_b_app_lock_confirm_code) { digits ->
            pinViewModel.confirmPin.value = digits
        }
        view.isClickable = true
        return view
    }
}
