package com.ss.android.lark.device.management.authorization.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.device.management.databinding.DeviceAuthorizationSuccessBinding
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBar
import dagger.hilt.android.dwarf.DwarfComponentProvider

/**
 * Injects DeviceAuthorizationSuccessFragment from its component when attached, and lays it out
 * under a title bar whose back icon calls onBackIconPressed, on the background getLayoutRes names.
 */
abstract class Hilt_DeviceAuthorizationSuccessFragment : BaseFragment() {
    private var injected = false
    lateinit var binding: DeviceAuthorizationSuccessBinding

    abstract fun getLayoutRes(): Int

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DeviceAuthorizationSuccessBinding

    open fun onBackIconPressed() {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            ((this as DwarfComponentProvider).provideComponent() as DeviceAuthorizationSuccessFragmentInjector)
                .inject(this as DeviceAuthorizationSuccessFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        page.setBackgroundResource(getLayoutRes())
        val titleBar = CommonTitleBar(inflater.context)
        titleBar.setLeftImageResource(R.drawable.ud_icon_close_outlined)
        titleBar.setLeftClickListener { onBackIconPressed() }
        page.addView(titleBar)
        binding = createBinding(inflater, page)
        page.addView(binding.root)
        return page
    }
}
