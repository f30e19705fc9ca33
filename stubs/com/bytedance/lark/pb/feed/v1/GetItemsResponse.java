// Stand-in for the client core's protocol message (com.bytedance.lark.pb.feed.v1), which no registry serves: the teams and their chat items (kept with PUT_/UPDATE_ITEMS, answered to GET_ITEMS): items by team id, the teams, and chat previews.
package com.bytedance.lark.pb.feed.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class GetItemsResponse extends Message<GetItemsResponse, GetItemsResponse.Builder> {
    public static final ProtoAdapter<GetItemsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetItemsResponse.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.bytedance.lark.pb.feed.v1.GetItemsResponse$ItemsResult#ADAPTER")
    public final Map<Long, GetItemsResponse.ItemsResult> results;
    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.bytedance.lark.pb.im.v1.Team#ADAPTER")
    public final Map<Long, com.bytedance.lark.pb.im.v1.Team> teams;
    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER")
    public final Map<Long, com.bytedance.lark.pb.im.v1.ChatInfo> chats;

    GetItemsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        results = Internal.immutableCopyOf("results", builder.results);
        teams = Internal.immutableCopyOf("teams", builder.teams);
        chats = Internal.immutableCopyOf("chats", builder.chats);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.results = Internal.copyOf("results", results);
        builder.teams = Internal.copyOf("teams", teams);
        builder.chats = Internal.copyOf("chats", chats);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetItemsResponse, Builder> {
        public Map<Long, GetItemsResponse.ItemsResult> results = Internal.newMutableMap();
        public Map<Long, com.bytedance.lark.pb.im.v1.Team> teams = Internal.newMutableMap();
        public Map<Long, com.bytedance.lark.pb.im.v1.ChatInfo> chats = Internal.newMutableMap();

        public Builder results(Map<Long, GetItemsResponse.ItemsResult> value) {
            results = Internal.copyOf("results", value);
            return this;
        }

        public Builder teams(Map<Long, com.bytedance.lark.pb.im.v1.Team> value) {
            teams = Internal.copyOf("teams", value);
            return this;
        }

        public Builder chats(Map<Long, com.bytedance.lark.pb.im.v1.ChatInfo> value) {
            chats = Internal.copyOf("chats", value);
            return this;
        }

        @Override
        public GetItemsResponse build() {
            return new GetItemsResponse(this);
        }
    }

    /** The items of one team. */
    public static final class ItemsResult extends Message<ItemsResult, ItemsResult.Builder> {
        public static final ProtoAdapter<ItemsResult> ADAPTER = ProtoAdapter.newMessageAdapter(ItemsResult.class);

        @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.Item#ADAPTER", label = WireField.Label.REPEATED)
        public final List<com.bytedance.lark.pb.im.v1.Item> items;

        ItemsResult(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            items = Internal.immutableCopyOf("items", builder.items);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.items = Internal.copyOf("items", items);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ItemsResult, Builder> {
            public List<com.bytedance.lark.pb.im.v1.Item> items = Internal.newMutableList();

            public Builder items(List<com.bytedance.lark.pb.im.v1.Item> value) {
                items = Internal.copyOf("items", value);
                return this;
            }

            @Override
            public ItemsResult build() {
                return new ItemsResult(this);
            }
        }
    }
}
