/*
 * Fragment base that registers itself with CalendarInitializer in onCreate after the superclass
 * call; onDestroyView only forwards to the superclass.
 */
package com.ss.android.lark.calendar.impl.framework.components

import android.os.Bundle

import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.calendar.impl.features.init.CalendarInitializer

open class CalendarBaseFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CalendarInitializer.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
