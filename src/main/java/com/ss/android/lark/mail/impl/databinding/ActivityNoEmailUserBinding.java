package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_activity_no_email_user. */
public final class ActivityNoEmailUserBinding {
    public final View root;
    public final TextView descText;
    public final RecyclerView recyclerView;

    private ActivityNoEmailUserBinding(View root) {
        this.root = root;
        descText = root.findViewById(R.id.desc_text);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityNoEmailUserBinding inflate(LayoutInflater inflater) {
        return new ActivityNoEmailUserBinding(inflater.inflate(R.layout.mail_activity_no_email_user, null, false));
    }

    public static ActivityNoEmailUserBinding bind(View root) {
        return new ActivityNoEmailUserBinding(root);
    }
}
