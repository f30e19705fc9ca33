package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of mail_activity_preload_setting. */
public final class ActivityPreloadSettingBinding {
    public final View root;
    public final CommonTitleBar titlebar;
    public final RecyclerView rvList;
    public final UDSwitch attachmentSwitch;
    public final UDSwitch priority;
    public final UDSwitch priorityPriorityItemSwitch;
    public final TextView attachmentAutoChooseWhetherTv;
    public final View attachmentLine1;

    private ActivityPreloadSettingBinding(View root) {
        this.root = root;
        titlebar = root.findViewById(R.id.titlebar);
        rvList = root.findViewById(R.id.rv_list);
        attachmentSwitch = root.findViewById(R.id.attachment_switch);
        priority = root.findViewById(R.id.priority);
        priorityPriorityItemSwitch = root.findViewById(R.id.priority_priority_item_switch);
        attachmentAutoChooseWhetherTv = root.findViewById(R.id.attachment_auto_choose_whether_tv);
        attachmentLine1 = root.findViewById(R.id.attachment_line1);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityPreloadSettingBinding inflate(LayoutInflater inflater) {
        return new ActivityPreloadSettingBinding(inflater.inflate(R.layout.mail_activity_preload_setting, null, false));
    }

    public static ActivityPreloadSettingBinding bind(View root) {
        return new ActivityPreloadSettingBinding(root);
    }
}
