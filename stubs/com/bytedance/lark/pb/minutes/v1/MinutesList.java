// Stand-in for the client core's protocol message (com.bytedance.lark.pb.minutes.v1), which no
// registry serves: a minutes list of a space, such as its clips (PUT_MINUTES_CLIP_LIST,
// GET_MINUTES_CLIP_LIST), as the topics of its items.
package com.bytedance.lark.pb.minutes.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.ArrayList;
import java.util.List;

public final class MinutesList extends Message<MinutesList, MinutesList.Builder> {
    public static final ProtoAdapter<MinutesList> ADAPTER = ProtoAdapter.newMessageAdapter(MinutesList.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String repo_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> topics;

    MinutesList(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        repo_id = builder.repo_id;
        topics = com.squareup.wire.internal.Internal.immutableCopyOf("topics", builder.topics);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.repo_id = repo_id;
        builder.topics = new ArrayList<>(topics);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MinutesList, Builder> {
        public String repo_id;
        public List<String> topics = new ArrayList<>();

        public Builder repo_id(String value) {
            repo_id = value;
            return this;
        }

        public Builder topics(List<String> value) {
            topics = value;
            return this;
        }

        @Override
        public MinutesList build() {
            return new MinutesList(this);
        }
    }
}
