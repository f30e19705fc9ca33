package com.ss.android.lark.device.management.declare.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R

/** What the declaration page shows until this device's info has arrived. */
class DeviceDeclareEmptyStateFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.Lark_Conditions_Loading)
        }
}
