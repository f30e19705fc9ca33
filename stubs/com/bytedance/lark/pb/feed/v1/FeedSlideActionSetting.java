// Stand-in for the client core's protocol message (com.bytedance.lark.pb.feed.v1), which no
// registry serves: the user's feed swipe actions, each side switched on or off with its actions.
package com.bytedance.lark.pb.feed.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class FeedSlideActionSetting extends Message<FeedSlideActionSetting, FeedSlideActionSetting.Builder> {
    public static final ProtoAdapter<FeedSlideActionSetting> ADAPTER = ProtoAdapter.newMessageAdapter(FeedSlideActionSetting.class);
    private static final String TYPE = "com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting$FeedSlideActionType#ADAPTER";

    public enum FeedSlideActionType implements WireEnum {
        FLAG(1), SHORTCUT(2), MARK_OR_CLEAR_UNREAD(3), FEED_GROUP(4), MUTE(5), DONE(6);

        public static final ProtoAdapter<FeedSlideActionType> ADAPTER = ProtoAdapter.newEnumAdapter(FeedSlideActionType.class);

        private final int value;

        FeedSlideActionType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Null for a number no type has. */
        public static FeedSlideActionType fromValue(int value) {
            for (FeedSlideActionType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean left_slide_action_on;
    @WireField(tag = 2, adapter = TYPE, label = WireField.Label.REPEATED)
    public final List<FeedSlideActionType> left_slide_action;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean right_slide_action_on;
    @WireField(tag = 4, adapter = TYPE, label = WireField.Label.REPEATED)
    public final List<FeedSlideActionType> right_slide_action;

    FeedSlideActionSetting(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        left_slide_action_on = builder.left_slide_action_on;
        left_slide_action = Internal.immutableCopyOf("left_slide_action", builder.left_slide_action);
        right_slide_action_on = builder.right_slide_action_on;
        right_slide_action = Internal.immutableCopyOf("right_slide_action", builder.right_slide_action);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.left_slide_action_on = left_slide_action_on;
        builder.left_slide_action = Internal.copyOf("left_slide_action", left_slide_action);
        builder.right_slide_action_on = right_slide_action_on;
        builder.right_slide_action = Internal.copyOf("right_slide_action", right_slide_action);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<FeedSlideActionSetting, Builder> {
        public Boolean left_slide_action_on;
        public List<FeedSlideActionType> left_slide_action = Internal.newMutableList();
        public Boolean right_slide_action_on;
        public List<FeedSlideActionType> right_slide_action = Internal.newMutableList();

        public Builder left_slide_action_on(Boolean value) {
            left_slide_action_on = value;
            return this;
        }

        public Builder left_slide_action(List<FeedSlideActionType> value) {
            left_slide_action = Internal.copyOf("left_slide_action", value);
            return this;
        }

        public Builder right_slide_action_on(Boolean value) {
            right_slide_action_on = value;
            return this;
        }

        public Builder right_slide_action(List<FeedSlideActionType> value) {
            right_slide_action = Internal.copyOf("right_slide_action", value);
            return this;
        }

        @Override
        public FeedSlideActionSetting build() {
            return new FeedSlideActionSetting(this);
        }
    }
}
