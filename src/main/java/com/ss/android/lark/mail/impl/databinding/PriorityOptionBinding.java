package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_priority_option. */
public final class PriorityOptionBinding {
    public final View root;
    public final TextView title;
    public final UDCheckBox checkbox;
    public final View divider;

    private PriorityOptionBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        checkbox = root.findViewById(R.id.checkbox);
        divider = root.findViewById(R.id.divider);
    }

    public View getRoot() {
        return root;
    }

    public static PriorityOptionBinding inflate(LayoutInflater inflater) {
        return new PriorityOptionBinding(inflater.inflate(R.layout.mail_priority_option, null, false));
    }

    public static PriorityOptionBinding bind(View root) {
        return new PriorityOptionBinding(root);
    }
}
