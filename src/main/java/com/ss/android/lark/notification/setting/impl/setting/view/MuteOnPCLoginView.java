/*
 * Settings panel for muting mobile notifications: a mute switch, a PC-login switch, an option
 * checkbox and a locked switch that is always on and disabled. User changes go to a single
 * MuteOptionListener. The host pushes state back through the update and set methods and controls
 * the switches' loading indicators. The mute state also decides whether the options section is
 * visible and which rounded background the mute row uses.
 */
package com.ss.android.lark.notification.setting.impl.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.utils.UIUtils;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.notification.databinding.NotificationMuteBinding;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.platform.component.widget_biz_setting.settingitem.SwitchButtonWithLoading;

public class MuteOnPCLoginView extends ConstraintLayout {

    /**
     * Public and nullable; while it is null, switch and checkbox changes are dropped.
     */
    public MuteOptionListener muteOptionListener;

    private NotificationMuteBinding binding;

    static {
        Covode.recordClassIndex(132760);
    }

    public interface MuteOptionListener {
        boolean begin = begin();

        static boolean begin() {
            Covode.recordClassIndex(132764);
            return true;
        }

        void onMuteSwitchChanged(boolean z);

        void onPcLoginSwitchChanged(boolean z);

        void onOptionChanged(boolean z);
    }

    public MuteOnPCLoginView(Context context) {
        super(context);
        initViews();
    }

    public MuteOnPCLoginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public MuteOnPCLoginView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated layout to this view; bindListeners relies on the binding being
        // set.
        binding = NotificationMuteBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindListeners();
    }

    private void bindListeners() {
        // Both switches have loading-on-switch enabled. hideMuteLoading, hidePcLoginLoading,
        // setMuteLoading and setPcLoginLoading are this class's ways to change that state.
        binding.muteSwitch.setLoadingOnSwitch(true);
        binding.pcLoginSwitch.setLoadingOnSwitch(true);
        // The locked switch is set checked and disabled once here; nothing else in this class
        // touches it.
        binding.lockedSwitch.setSwitchChecked(true);
        binding.lockedSwitch.setEnabled(false);
        binding.muteSwitch.setOnSwitchListener(new SwitchButtonWithLoading.OnSwitchListener() {
            static {
                Covode.recordClassIndex(132761);
            }

            @Override
            public void onSwitch(boolean z) {
                if (muteOptionListener != null) {
                    muteOptionListener.onMuteSwitchChanged(z);
                }
            }
        });
        binding.pcLoginSwitch.setOnSwitchListener(new SwitchButtonWithLoading.OnSwitchListener() {
            static {
                Covode.recordClassIndex(132762);
            }

            @Override
            public void onSwitch(boolean z) {
                if (muteOptionListener != null) {
                    muteOptionListener.onPcLoginSwitchChanged(z);
                }
            }
        });
        UIUtils.display(binding.optionLayout, true);
        // CompoundButton fires this on any state change, including setOptionChecked and
        // updateOptionChecked, so programmatic changes also reach onOptionChanged.
        binding.optionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            static {
                Covode.recordClassIndex(132763);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (muteOptionListener != null) {
                    muteOptionListener.onOptionChanged(z);
                }
            }
        });
        // In the layout editor, the raw resource string is used; at runtime,
        // UIHelper.mustacheFormat fills in its placeholders.
        binding.descriptionText.setText(
                isInEditMode() ? getResources().getString(R.string.Lark_NewSettings_TurnOffMobileNotificationDescription
                ) : UIHelper.mustacheFormat(R.string.Lark_NewSettings_TurnOffMobileNotificationDescription));
    }

    /**
     * Used only to end flashHighlight. It restores the top-rounded background whatever the current
     * mute state.
     */
    private void setTopBackground() {
        binding.muteItem.setBackgroundResource(R.drawable.bg_setting_group_item_round_top);
    }

    /**
     * true (options visible) selects the top-rounded background; false selects the fully rounded
     * one.
     */
    private void setRoundBackground(boolean z) {
        if (z) {
            binding.muteItem.setBackgroundResource(R.drawable.bg_setting_group_item_round_top);
        } else {
            binding.muteItem.setBackgroundResource(R.drawable.bg_setting_group_item_round);
        }
    }

    public void flashHighlight() {
        binding.muteItem.setBackgroundResource(R.drawable.bg_round_high_light_top);
        // The highlight lasts 1000 ms before the top-rounded background is put back.
        binding.muteItem.postDelayed(() -> MuteOnPCLoginView.this.setTopBackground(), 1000);
    }

    /**
     * Sets the switch, options visibility and background together. refreshMuteSwitch sets only the
     * switch.
     */
    public void updateMuteSwitch(boolean z) {
        binding.muteSwitch.setSwitchChecked(z);
        binding.muteOptionsLayout.setVisibility(z ? VISIBLE : GONE);
        setRoundBackground(z);
    }

    public void hideMuteLoading() {
        binding.muteSwitch.hideLoading();
    }

    public void setPcLoginChecked(boolean z) {
        binding.pcLoginSwitch.setSwitchChecked(z);
    }

    public void hidePcLoginLoading() {
        binding.pcLoginSwitch.hideLoading();
    }

    /**
     * The checkbox listener fires if the value differs, so the host receives onOptionChanged for
     * this call too.
     */
    public void setOptionChecked(boolean z) {
        binding.optionCheckBox.setChecked(z);
    }

    /**
     * Same visibility and background rule as updateMuteSwitch, without touching the switch state.
     */
    public void setMuteOptionVisible(boolean z) {
        binding.muteOptionsLayout.setVisibility(z ? VISIBLE : GONE);
        setRoundBackground(z);
    }

    public void setMuteLoading(boolean z) {
        binding.muteSwitch.setLoading(z);
    }

    public void setPcLoginLoading(boolean z) {
        binding.pcLoginSwitch.setLoading(z);
    }

    /**
     * Same effect as setPcLoginChecked.
     */
    public void updatePcLoginSwitch(boolean z) {
        binding.pcLoginSwitch.setSwitchChecked(z);
    }

    /**
     * Same effect as setOptionChecked, including the listener callback on change.
     */
    public void updateOptionChecked(boolean z) {
        binding.optionCheckBox.setChecked(z);
    }

    /**
     * Changes only the switch; options visibility and background keep their current state.
     */
    public void refreshMuteSwitch(boolean z) {
        binding.muteSwitch.setSwitchChecked(z);
    }

    public void setOnMuteOptionSwitchListener(MuteOptionListener listener) {
        muteOptionListener = listener;
    }
}
