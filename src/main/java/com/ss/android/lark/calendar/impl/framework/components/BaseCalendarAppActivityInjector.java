package com.ss.android.lark.calendar.impl.framework.components;

public interface BaseCalendarAppActivityInjector {
    void inject(BaseCalendarAppActivity baseCalendarAppActivity);
}
