package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.norriren.component.universe_design.edittext.UDEditText;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_third_party_custom_usage_item. */
public final class MailThirdPartyCustomUsageItemBinding {
    public final View root;
    public final View container;
    public final TextView cate;
    public final UDCheckBox checkBox;
    public final View divider;
    public final View customUsageLayout;
    public final UDEditText customEditText;
    public final TextView customUsageErrorTxt;

    private MailThirdPartyCustomUsageItemBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        cate = root.findViewById(R.id.cate);
        checkBox = root.findViewById(R.id.check_box);
        divider = root.findViewById(R.id.divider);
        customUsageLayout = root.findViewById(R.id.custom_usage_layout);
        customEditText = root.findViewById(R.id.custom_edit_text);
        customUsageErrorTxt = root.findViewById(R.id.custom_usage_error_txt);
    }

    public View getRoot() {
        return root;
    }

    public static MailThirdPartyCustomUsageItemBinding inflate(LayoutInflater inflater) {
        return new MailThirdPartyCustomUsageItemBinding(inflater.inflate(R.layout.mail_third_party_custom_usage_item, null, false));
    }

    public static MailThirdPartyCustomUsageItemBinding bind(View root) {
        return new MailThirdPartyCustomUsageItemBinding(root);
    }
}
