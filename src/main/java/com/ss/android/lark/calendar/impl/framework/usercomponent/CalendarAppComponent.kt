package com.ss.android.lark.calendar.impl.framework.usercomponent

import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.passportc.entity.UserSession
import javax.inject.Inject

/** The calendar module of one signed-in user: the user its pages and services work for. */
@UserScope
class CalendarAppComponent @Inject constructor(val userSession: UserSession)
