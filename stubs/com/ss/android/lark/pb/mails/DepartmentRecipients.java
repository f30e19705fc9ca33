// Stand-in for the client core's protocol message (com.ss.android.lark.pb.mails), which no registry serves:
// a department's users, split by whether they have a mail address.
package com.ss.android.lark.pb.mails;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class DepartmentRecipients extends Message<DepartmentRecipients, DepartmentRecipients.Builder> {
    public static final ProtoAdapter<DepartmentRecipients> ADAPTER = ProtoAdapter.newMessageAdapter(DepartmentRecipients.class);

    @WireField(tag = 1, adapter = "com.ss.android.lark.pb.mails.LarkUser#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LarkUser> mhave_email_lark_user_list;
    @WireField(tag = 2, adapter = "com.ss.android.lark.pb.mails.LarkUser#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LarkUser> mno_email_lark_user_list;

    DepartmentRecipients(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mhave_email_lark_user_list = Internal.immutableCopyOf("mhave_email_lark_user_list", builder.mhave_email_lark_user_list);
        mno_email_lark_user_list = Internal.immutableCopyOf("mno_email_lark_user_list", builder.mno_email_lark_user_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mhave_email_lark_user_list = Internal.copyOf("mhave_email_lark_user_list", mhave_email_lark_user_list);
        builder.mno_email_lark_user_list = Internal.copyOf("mno_email_lark_user_list", mno_email_lark_user_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DepartmentRecipients, Builder> {
        public List<LarkUser> mhave_email_lark_user_list = Internal.newMutableList();
        public List<LarkUser> mno_email_lark_user_list = Internal.newMutableList();

        public Builder mhave_email_lark_user_list(List<LarkUser> value) {
            mhave_email_lark_user_list = Internal.copyOf("mhave_email_lark_user_list", value);
            return this;
        }

        public Builder mno_email_lark_user_list(List<LarkUser> value) {
            mno_email_lark_user_list = Internal.copyOf("mno_email_lark_user_list", value);
            return this;
        }

        @Override
        public DepartmentRecipients build() {
            return new DepartmentRecipients(this);
        }
    }
}
