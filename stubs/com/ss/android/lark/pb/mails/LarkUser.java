// Stand-in for the client core's protocol message (com.ss.android.lark.pb.mails), which no registry serves:
// a user of the directory, as the recipient picker lists them.
package com.ss.android.lark.pb.mails;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class LarkUser extends Message<LarkUser, LarkUser.Builder> {
    public static final ProtoAdapter<LarkUser> ADAPTER = ProtoAdapter.newMessageAdapter(LarkUser.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long muser_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mdefault_name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mavatar_url;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String memail;

    LarkUser(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        muser_id = builder.muser_id;
        mdefault_name = builder.mdefault_name;
        mavatar_url = builder.mavatar_url;
        memail = builder.memail;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.muser_id = muser_id;
        builder.mdefault_name = mdefault_name;
        builder.mavatar_url = mavatar_url;
        builder.memail = memail;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LarkUser, Builder> {
        public Long muser_id;
        public String mdefault_name;
        public String mavatar_url;
        public String memail;

        public Builder muser_id(Long value) {
            muser_id = value;
            return this;
        }

        public Builder mdefault_name(String value) {
            mdefault_name = value;
            return this;
        }

        public Builder mavatar_url(String value) {
            mavatar_url = value;
            return this;
        }

        public Builder memail(String value) {
            memail = value;
            return this;
        }

        @Override
        public LarkUser build() {
            return new LarkUser(this);
        }
    }
}
