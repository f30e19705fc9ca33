package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_priority_item. */
public final class PriorityItemBinding {
    public final View root;
    public final TextView timeStampSettingName;
    public final View line;
    public final RadioButton timeStampSettingRb;

    private PriorityItemBinding(View root) {
        this.root = root;
        timeStampSettingName = root.findViewById(R.id.time_stamp_setting_name);
        line = root.findViewById(R.id.line);
        timeStampSettingRb = root.findViewById(R.id.time_stamp_setting_rb);
    }

    public View getRoot() {
        return root;
    }

    public static PriorityItemBinding inflate(LayoutInflater inflater) {
        return new PriorityItemBinding(inflater.inflate(R.layout.mail_priority_item, null, false));
    }

    public static PriorityItemBinding bind(View root) {
        return new PriorityItemBinding(root);
    }
}
