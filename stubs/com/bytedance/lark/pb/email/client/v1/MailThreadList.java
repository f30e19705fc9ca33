// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the user's mail threads, newest first.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class MailThreadList extends Message<MailThreadList, MailThreadList.Builder> {
    public static final ProtoAdapter<MailThreadList> ADAPTER = ProtoAdapter.newMessageAdapter(MailThreadList.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.email.client.v1.MailThreadInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MailThreadInfo> threads;

    MailThreadList(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        threads = Internal.immutableCopyOf("threads", builder.threads);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.threads = Internal.copyOf("threads", threads);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailThreadList, Builder> {
        public List<MailThreadInfo> threads = Internal.newMutableList();

        public Builder threads(List<MailThreadInfo> value) {
            threads = Internal.copyOf("threads", value);
            return this;
        }

        @Override
        public MailThreadList build() {
            return new MailThreadList(this);
        }
    }
}
