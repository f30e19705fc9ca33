package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_item_no_email_user. */
public final class ItemNoEmailUserBinding {
    public final View root;
    public final ImageView avatar;
    public final TextView nameText;

    private ItemNoEmailUserBinding(View root) {
        this.root = root;
        avatar = root.findViewById(R.id.avatar);
        nameText = root.findViewById(R.id.name_text);
    }

    public View getRoot() {
        return root;
    }

    public static ItemNoEmailUserBinding inflate(LayoutInflater inflater) {
        return new ItemNoEmailUserBinding(inflater.inflate(R.layout.mail_item_no_email_user, null, false));
    }

    public static ItemNoEmailUserBinding bind(View root) {
        return new ItemNoEmailUserBinding(root);
    }
}
