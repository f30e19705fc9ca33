package com.ss.android.lark.calendar.impl.utils.view

/** The calendar's once-per-half-second click listener, as its title bars take it. */
abstract class SafeClickListener : com.ss.android.lark.calendar.impl.utils.listener.SafeClickListener()
