package com.bytedance.ee.bear.reminder.model;

import java.io.Serializable;

/** What the reminder panel edits: a time (or a whole day), its step, and the title shown. */
public class ReminderSettings implements Serializable {
    private boolean allDay;
    private int minuteStep = 1;
    private long reminderTime;
    private boolean notifyEnabled;
    private boolean timeRequired;
    private boolean showTitle;
    private String title;

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getMinuteStep() {
        return minuteStep;
    }

    public void setMinuteStep(int minuteStep) {
        this.minuteStep = Math.max(1, minuteStep);
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isTimeRequired() {
        return timeRequired;
    }

    public void setTimeRequired(boolean timeRequired) {
        this.timeRequired = timeRequired;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
