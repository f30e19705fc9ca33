package com.ss.android.lark.conditional.access.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** View binding of fragment_no_permission. */
class FragmentNoPermissionBinding private constructor(val root: View) {
    val title: TextView = root.findViewById(R.id.tv_title)
    val desc: TextView = root.findViewById(R.id.tv_desc)
    val btnRetry: TextView = root.findViewById(R.id.btn_retry)
    val btnPrimary: TextView = root.findViewById(R.id.btn_primary)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentNoPermissionBinding(inflater.inflate(R.layout.fragment_no_permission, parent, attach))
    }
}
