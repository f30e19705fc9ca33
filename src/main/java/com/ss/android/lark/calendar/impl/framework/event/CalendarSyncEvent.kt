/*
 * Event bus event with no fields; receivers act on its type alone.
 */
package com.ss.android.lark.calendar.impl.framework.event

import com.ss.android.eventbus.BaseEvent

class CalendarSyncEvent : BaseEvent()
