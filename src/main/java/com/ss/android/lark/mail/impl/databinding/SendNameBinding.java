package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_send_name. */
public final class SendNameBinding {
    public final View root;

    private SendNameBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static SendNameBinding inflate(LayoutInflater inflater) {
        return new SendNameBinding(inflater.inflate(R.layout.mail_send_name, null, false));
    }

    public static SendNameBinding bind(View root) {
        return new SendNameBinding(root);
    }
}
