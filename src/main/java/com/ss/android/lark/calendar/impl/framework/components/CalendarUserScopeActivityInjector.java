package com.ss.android.lark.calendar.impl.framework.components;

public interface CalendarUserScopeActivityInjector {
    void inject(CalendarUserScopeActivity calendarUserScopeActivity);
}
