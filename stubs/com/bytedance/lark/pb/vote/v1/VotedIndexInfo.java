// Stand-in for the client core's protocol message (com.bytedance.lark.pb.vote.v1), which no registry serves: the users who chose one option of a vote.
package com.bytedance.lark.pb.vote.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class VotedIndexInfo extends Message<VotedIndexInfo, VotedIndexInfo.Builder> {
    public static final ProtoAdapter<VotedIndexInfo> ADAPTER = ProtoAdapter.newMessageAdapter(VotedIndexInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED)
    public final List<Long> users;

    VotedIndexInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        users = Internal.immutableCopyOf("users", builder.users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.users = Internal.copyOf("users", users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VotedIndexInfo, Builder> {
        public List<Long> users = Internal.newMutableList();

        public Builder users(List<Long> value) {
            users = Internal.copyOf("users", value);
            return this;
        }

        @Override
        public VotedIndexInfo build() {
            return new VotedIndexInfo(this);
        }
    }
}
