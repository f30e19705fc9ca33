package com.ss.android.lark.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.suite.lark.platform.component.widget_biz_setting.settingitem.SwitchButtonWithLoading;

/** View binding of notification_mute. */
public final class NotificationMuteBinding {
    public final View root;
    public final View muteItem;
    public final SwitchButtonWithLoading muteSwitch;
    public final TextView descriptionText;
    public final View muteOptionsLayout;
    public final SwitchButtonWithLoading lockedSwitch;
    public final SwitchButtonWithLoading pcLoginSwitch;
    public final View optionLayout;
    public final CheckBox optionCheckBox;

    private NotificationMuteBinding(View root) {
        this.root = root;
        muteItem = root.findViewById(R.id.mute_item);
        muteSwitch = root.findViewById(R.id.mute_switch);
        descriptionText = root.findViewById(R.id.description_text);
        muteOptionsLayout = root.findViewById(R.id.mute_options_layout);
        lockedSwitch = root.findViewById(R.id.locked_switch);
        pcLoginSwitch = root.findViewById(R.id.pc_login_switch);
        optionLayout = root.findViewById(R.id.option_layout);
        optionCheckBox = root.findViewById(R.id.option_check_box);
    }

    public static NotificationMuteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.notification_mute, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return new NotificationMuteBinding(view);
    }
}
