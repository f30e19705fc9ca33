package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of mail_third_party_gen_code. */
public final class MailThirdPartyGenCodeBinding {
    public final View root;
    public final CommonTitleBar centerTitle;
    public final LinearLayout container;

    private MailThirdPartyGenCodeBinding(View root) {
        this.root = root;
        centerTitle = root.findViewById(R.id.center_title);
        container = root.findViewById(R.id.container);
    }

    public View getRoot() {
        return root;
    }

    public static MailThirdPartyGenCodeBinding inflate(LayoutInflater inflater) {
        return new MailThirdPartyGenCodeBinding(inflater.inflate(R.layout.mail_third_party_gen_code, null, false));
    }

    public static MailThirdPartyGenCodeBinding bind(View root) {
        return new MailThirdPartyGenCodeBinding(root);
    }
}
