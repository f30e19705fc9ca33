package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation.AttachmentLocationSetItemView;

/** View binding of mail_attachment_location_set. */
public final class AttachmentLocationSetBinding {
    public final View root;
    public final AttachmentLocationSetItemView aboveItem;
    public final AttachmentLocationSetItemView belowItem;

    private AttachmentLocationSetBinding(View root) {
        this.root = root;
        aboveItem = root.findViewById(R.id.aboveItem);
        belowItem = root.findViewById(R.id.belowItem);
    }

    public View getRoot() {
        return root;
    }

    public static AttachmentLocationSetBinding inflate(LayoutInflater inflater) {
        return new AttachmentLocationSetBinding(inflater.inflate(R.layout.mail_attachment_location_set, null, false));
    }

    public static AttachmentLocationSetBinding bind(View root) {
        return new AttachmentLocationSetBinding(root);
    }
}
