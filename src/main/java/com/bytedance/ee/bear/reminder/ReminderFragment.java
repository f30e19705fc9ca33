package com.bytedance.ee.bear.reminder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.reminder.model.ReminderSettings;
import com.ss.android.lark.kacrc.R;

import java.util.Calendar;

/**
 * The reminder panel: a date and a time (the minute snapped to the settings' step), confirmed or
 * cancelled. It works on the activity's ReminderViewModel, whose delegate hears every choice.
 */
public class ReminderFragment extends DialogFragment {
    private ReminderViewModel viewModel;
    private final Calendar picked = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminder_panel_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
        ReminderSettings settings = viewModel.getOriginReminderSettings();
        if (settings == null) {
            settings = new ReminderSettings();
            settings.setReminderTime(System.currentTimeMillis());
        }
        final ReminderSettings origin = settings;
        picked.setTimeInMillis(origin.getReminderTime());
        TextView title = view.findViewById(R.id.reminder_title);
        title.setText(origin.getTitle());
        title.setVisibility(origin.isShowTitle() ? View.VISIBLE : View.GONE);
        DatePicker datePicker = view.findViewById(R.id.reminder_date_picker);
        datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                (picker, year, month, day) -> {
                    picked.set(year, month, day);
                    delegate().onDateSelected();
                });
        TimePicker timePicker = view.findViewById(R.id.reminder_time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setHour(picked.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(picked.get(Calendar.MINUTE));
        timePicker.setVisibility(origin.isAllDay() ? View.GONE : View.VISIBLE);
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            delegate().onTimeSelected();
        });
        view.findViewById(R.id.reminder_cancel).setOnClickListener(v -> delegate().onCancel());
        view.findViewById(R.id.reminder_confirm).setOnClickListener(v -> delegate().onConfirm(result(origin)));
        delegate().onPanelShown();
    }

    /** The picked time, its minute rounded down to the step (30 gives :00 or :30). */
    private ReminderSettings result(ReminderSettings origin) {
        int step = origin.getMinuteStep();
        picked.set(Calendar.MINUTE, picked.get(Calendar.MINUTE) / step * step);
        ReminderSettings result = new ReminderSettings();
        result.setAllDay(origin.isAllDay());
        result.setMinuteStep(step);
        result.setNotifyEnabled(origin.isNotifyEnabled());
        result.setTimeRequired(origin.isTimeRequired());
        result.setShowTitle(origin.isShowTitle());
        result.setTitle(origin.getTitle());
        result.setReminderTime(picked.getTimeInMillis());
        return result;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        delegate().onCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            delegate().onPanelHidden();
        }
    }

    private ReminderViewModel.Delegate delegate() {
        ReminderViewModel.Delegate delegate = viewModel.getDelegate();
        return delegate != null ? delegate : NO_DELEGATE;
    }

    private static final ReminderViewModel.Delegate NO_DELEGATE = new ReminderViewModel.Delegate() {
        public void onCancel() {
        }

        public void onConfirm(ReminderSettings reminderSettings) {
        }

        public void onPanelShown() {
        }

        public void onPanelHidden() {
        }

        public void onDateSelected() {
        }

        public void onTimeSelected() {
        }

        public void onAlertSelected() {
        }

        public void onRepeatSelected() {
        }

        public void onReset() {
        }

        public void onAllDayToggled() {
        }

        public void onAlertToggled() {
        }

        public void onRemoved() {
        }
    };
}
