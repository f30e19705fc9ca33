// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a mail thread of one account: its subject, the labels (folders) it is under, and its mails.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class MailThreadInfo extends Message<MailThreadInfo, MailThreadInfo.Builder> {
    public static final ProtoAdapter<MailThreadInfo> ADAPTER = ProtoAdapter.newMessageAdapter(MailThreadInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String thread_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String account_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String subject;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> label_ids;
    @WireField(tag = 5, adapter = "com.bytedance.lark.pb.email.client.v1.MailMessageInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MailMessageInfo> messages;

    MailThreadInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        thread_id = builder.thread_id;
        account_id = builder.account_id;
        subject = builder.subject;
        label_ids = Internal.immutableCopyOf("label_ids", builder.label_ids);
        messages = Internal.immutableCopyOf("messages", builder.messages);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.thread_id = thread_id;
        builder.account_id = account_id;
        builder.subject = subject;
        builder.label_ids = Internal.copyOf("label_ids", label_ids);
        builder.messages = Internal.copyOf("messages", messages);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailThreadInfo, Builder> {
        public String thread_id;
        public String account_id;
        public String subject;
        public List<String> label_ids = Internal.newMutableList();
        public List<MailMessageInfo> messages = Internal.newMutableList();

        public Builder thread_id(String value) {
            thread_id = value;
            return this;
        }

        public Builder account_id(String value) {
            account_id = value;
            return this;
        }

        public Builder subject(String value) {
            subject = value;
            return this;
        }

        public Builder label_ids(List<String> value) {
            label_ids = Internal.copyOf("label_ids", value);
            return this;
        }

        public Builder messages(List<MailMessageInfo> value) {
            messages = Internal.copyOf("messages", value);
            return this;
        }

        @Override
        public MailThreadInfo build() {
            return new MailThreadInfo(this);
        }
    }
}
