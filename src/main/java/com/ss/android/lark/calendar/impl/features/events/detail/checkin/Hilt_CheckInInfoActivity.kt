package com.ss.android.lark.calendar.impl.features.events.detail.checkin

import com.ss.android.lark.calendar.impl.framework.components.CalendarUserScopeActivity

/** The user-scope base injects the whole screen and builds its view models with its component. */
abstract class Hilt_CheckInInfoActivity : CalendarUserScopeActivity()
