// Stand-in for the client core's protocol message (com.ss.android.lark.pb.mails), which no registry serves:
// the users of the departments asked for, by department id; over limit when they are too many to list.
package com.ss.android.lark.pb.mails;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class MGetDepartmentRecipientResponse extends Message<MGetDepartmentRecipientResponse, MGetDepartmentRecipientResponse.Builder> {
    public static final ProtoAdapter<MGetDepartmentRecipientResponse> ADAPTER = ProtoAdapter.newMessageAdapter(MGetDepartmentRecipientResponse.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.ss.android.lark.pb.mails.DepartmentRecipients#ADAPTER")
    public final Map<Long, DepartmentRecipients> mdepartment_recipient_map;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean moverLimit;

    MGetDepartmentRecipientResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mdepartment_recipient_map = Internal.immutableCopyOf("mdepartment_recipient_map", builder.mdepartment_recipient_map);
        moverLimit = builder.moverLimit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mdepartment_recipient_map = Internal.copyOf("mdepartment_recipient_map", mdepartment_recipient_map);
        builder.moverLimit = moverLimit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MGetDepartmentRecipientResponse, Builder> {
        public Map<Long, DepartmentRecipients> mdepartment_recipient_map = Internal.newMutableMap();
        public Boolean moverLimit;

        public Builder mdepartment_recipient_map(Map<Long, DepartmentRecipients> value) {
            mdepartment_recipient_map = Internal.copyOf("mdepartment_recipient_map", value);
            return this;
        }

        public Builder moverLimit(Boolean value) {
            moverLimit = value;
            return this;
        }

        @Override
        public MGetDepartmentRecipientResponse build() {
            return new MGetDepartmentRecipientResponse(this);
        }
    }
}
