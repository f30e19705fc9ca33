package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of mail_priority_setting. */
public final class PrioritySettingBinding {
    public final View root;
    public final CommonTitleBar titleBar;
    public final PriorityOptionBinding priorityHigh;
    public final PriorityOptionBinding priorityNormal;
    public final PriorityOptionBinding priorityLow;

    private PrioritySettingBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        priorityHigh = PriorityOptionBinding.bind(root.findViewById(R.id.priority_high));
        priorityNormal = PriorityOptionBinding.bind(root.findViewById(R.id.priority_normal));
        priorityLow = PriorityOptionBinding.bind(root.findViewById(R.id.priority_low));
    }

    public View getRoot() {
        return root;
    }

    public static PrioritySettingBinding inflate(LayoutInflater inflater) {
        return new PrioritySettingBinding(inflater.inflate(R.layout.mail_priority_setting, null, false));
    }

    public static PrioritySettingBinding bind(View root) {
        return new PrioritySettingBinding(root);
    }
}
