package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.norriren.component.universe_design.checkbox.UDCheckBox;

import com.ss.android.lark.kacrc.R;

/** View binding of mail_action_item. */
public final class ActionItemBinding {
    public final View root;
    public final View container;
    public final UDCheckBox checkBox;
    public final ImageView icon;
    public final TextView title;

    private ActionItemBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        checkBox = root.findViewById(R.id.check_box);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
    }

    public View getRoot() {
        return root;
    }

    public static ActionItemBinding inflate(LayoutInflater inflater) {
        return new ActionItemBinding(inflater.inflate(R.layout.mail_action_item, null, false));
    }
}
