// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the state of a search on the mail server, pushed as it goes.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MailMixedSearchPush extends Message<MailMixedSearchPush, MailMixedSearchPush.Builder> {
    public static final ProtoAdapter<MailMixedSearchPush> ADAPTER = ProtoAdapter.newMessageAdapter(MailMixedSearchPush.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.email.client.v1.MixedSearchState#ADAPTER")
    public final MixedSearchState state;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String search_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long account_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long search_task_id;

    MailMixedSearchPush(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        state = builder.state;
        search_id = builder.search_id;
        account_id = builder.account_id;
        search_task_id = builder.search_task_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.state = state;
        builder.search_id = search_id;
        builder.account_id = account_id;
        builder.search_task_id = search_task_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailMixedSearchPush, Builder> {
        public MixedSearchState state;
        public String search_id;
        public Long account_id;
        public Long search_task_id;

        public Builder state(MixedSearchState value) {
            state = value;
            return this;
        }

        public Builder search_id(String value) {
            search_id = value;
            return this;
        }

        public Builder account_id(Long value) {
            account_id = value;
            return this;
        }

        public Builder search_task_id(Long value) {
            search_task_id = value;
            return this;
        }

        @Override
        public MailMixedSearchPush build() {
            return new MailMixedSearchPush(this);
        }
    }
}
