package com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom

import com.ss.android.lark.calendar.impl.framework.components.CalendarUserScopeActivity

/** The user-scope base injects the whole screen, this one's fields included. */
abstract class Hilt_ZoomSettingActivity : CalendarUserScopeActivity()
