package com.suite.lark.platform.component.widget_biz_setting.settingitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings switch that can show a spinner in its place while a change is being saved. Only a
 * user's toggle reaches the listener; with loading on switch, the toggle also starts the spinner,
 * which stays until hideLoading.
 */
public class SwitchButtonWithLoading extends FrameLayout {
    public interface OnSwitchListener {
        void onSwitch(boolean checked);
    }

    private final SwitchCompat switchButton;
    private final ProgressBar loading;
    private OnSwitchListener listener;
    private boolean loadingOnSwitch;
    private boolean settingFromCode;

    public SwitchButtonWithLoading(Context context) {
        this(context, null);
    }

    public SwitchButtonWithLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new SwitchCompat(context);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        switchButton.setOnCheckedChangeListener((button, checked) -> {
            if (settingFromCode) {
                return;
            }
            if (loadingOnSwitch) {
                setLoading(true);
            }
            if (listener != null) {
                listener.onSwitch(checked);
            }
        });
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void setLoadingOnSwitch(boolean loadingOnSwitch) {
        this.loadingOnSwitch = loadingOnSwitch;
    }

    /** Sets the state without telling the listener. */
    public void setSwitchChecked(boolean checked) {
        settingFromCode = true;
        switchButton.setChecked(checked);
        settingFromCode = false;
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setLoading(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
        switchButton.setVisibility(show ? INVISIBLE : VISIBLE);
    }

    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchButton.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && switchButton.getVisibility() == View.VISIBLE) {
            switchButton.toggle();
        }
        return super.performClick();
    }
}
