/*
 * Keeps the check-in screen's launch intent and the event fields read from it. initData must be
 * called before the getters return intent-based values.
 */
package com.ss.android.lark.calendar.impl.features.events.detail.checkin

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.ss.android.lark.calendar.impl.framework.usercomponent.CalendarAppComponent
import javax.inject.Inject

class CheckInInfoViewModel @Inject constructor(private val calendarApp: CalendarAppComponent) : ViewModel() {
    private var mIntent: Intent? = null


    var mCalendarId: Long = 0
        private set
    var mUid = ""
        private set
    var mOriginalTime: Long = 0
        private set
    /**
     * Starts at -1 rather than 0, and initData keeps -1 when the intent has no "startTime" extra.
     */
    var mStartTime: Long = -1
        private set

    fun getDefaultItem(): Int {
        var currentItem = 0
        // A missing intent, missing extra or unknown value leaves page 0. Otherwise "link" maps to
        // 0, "qrcode" to 1 and "stats" to 2.
        when (mIntent?.getStringExtra("tab")) {
            "link" -> currentItem = 0
            "qrcode" -> currentItem = 1
            "stats" -> currentItem = 2
        }
        return currentItem
    }

    fun getFromSource(): String {
        var intent = mIntent ?: return "eventDetail"
        return intent.getStringExtra("fromSource") ?: "eventDetail"
    }

    /**
     * Missing extras fall back to calendarId 0, key "", originalTime 0 and startTime -1.
     */
    fun initData(intent: Intent) {
        mIntent = intent
        mCalendarId = intent.getLongExtra("calendarId", 0)
        mUid = intent.getStringExtra("key") ?: ""
        mOriginalTime = intent.getLongExtra("originalTime", 0)
        mStartTime = intent.getLongExtra("startTime", -1)
    }
}
