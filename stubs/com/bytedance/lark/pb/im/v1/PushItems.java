// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: team items that were added, changed or removed, with their teams.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class PushItems extends Message<PushItems, PushItems.Builder> {
    public static final ProtoAdapter<PushItems> ADAPTER = ProtoAdapter.newMessageAdapter(PushItems.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.PushItems$Action#ADAPTER")
    public final PushItems.Action action;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.im.v1.Item#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Item> items;
    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.bytedance.lark.pb.im.v1.Team#ADAPTER")
    public final Map<Long, Team> teams;

    PushItems(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        action = builder.action;
        items = Internal.immutableCopyOf("items", builder.items);
        teams = Internal.immutableCopyOf("teams", builder.teams);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = action;
        builder.items = Internal.copyOf("items", items);
        builder.teams = Internal.copyOf("teams", teams);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushItems, Builder> {
        public PushItems.Action action;
        public List<Item> items = Internal.newMutableList();
        public Map<Long, Team> teams = Internal.newMutableMap();

        public Builder action(PushItems.Action value) {
            action = value;
            return this;
        }

        public Builder items(List<Item> value) {
            items = Internal.copyOf("items", value);
            return this;
        }

        public Builder teams(Map<Long, Team> value) {
            teams = Internal.copyOf("teams", value);
            return this;
        }

        @Override
        public PushItems build() {
            return new PushItems(this);
        }
    }

    /** What happened to the pushed items. */
    public enum Action implements com.squareup.wire.WireEnum {
        UNKNOWN(0),
        UPSERT(1),
        DELETE(2);

        public static final ProtoAdapter<Action> ADAPTER = ProtoAdapter.newEnumAdapter(Action.class);
        private final int value;

        Action(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        public static Action fromValue(int value) {
            for (Action item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
