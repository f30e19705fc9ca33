package com.ss.android.lark.calendar.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.lark.kacrc.R

/** View binding of activity_open_doc. */
class ActivityOpenDocBinding private constructor(val root: View) {
    val container: FrameLayout = root.findViewById(R.id.container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityOpenDocBinding(inflater.inflate(R.layout.activity_open_doc, null, false))
    }
}
