package com.bytedance.ee.bear.reminder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ee.bear.reminder.model.ReminderSettings;

/** The reminder panel's state: whether it shows, what it starts from, and who hears its choices. */
public class ReminderViewModel extends ViewModel {
    /** Hears the panel: its buttons, and each part of the time being picked. */
    public interface Delegate {
        void onCancel();

        void onConfirm(ReminderSettings reminderSettings);

        void onPanelShown();

        void onPanelHidden();

        void onDateSelected();

        void onTimeSelected();

        void onAlertSelected();

        void onRepeatSelected();

        void onReset();

        void onAllDayToggled();

        void onAlertToggled();

        void onRemoved();
    }

    private final MutableLiveData<Boolean> active = new MutableLiveData<>();
    private ReminderSettings originReminderSettings;
    private Delegate delegate;

    public LiveData<Boolean> getActive() {
        return active;
    }

    public void setActive(boolean show) {
        active.setValue(show);
    }

    public ReminderSettings getOriginReminderSettings() {
        return originReminderSettings;
    }

    public void setOriginReminderSettings(ReminderSettings settings) {
        this.originReminderSettings = settings;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
