/*
 * Activity base that registers itself with CalendarInitializer right after the superclass
 * onCreate, so every subclass is registered on creation.
 */
package com.ss.android.lark.calendar.impl.framework.components

import android.os.Bundle

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.calendar.impl.features.init.CalendarInitializer

open class CalendarBaseActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CalendarInitializer.register(this)
    }
}
