// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no
// registry serves: the swipe actions of a mail account's thread list, each side switched on or off with its actions.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class SlideAction extends Message<SlideAction, SlideAction.Builder> {
    public static final ProtoAdapter<SlideAction> ADAPTER = ProtoAdapter.newMessageAdapter(SlideAction.class);
    private static final String TYPE = "com.bytedance.lark.pb.email.client.v1.SlideAction$SlideActionType#ADAPTER";

    public enum SlideActionType implements WireEnum {
        MARK_READ(1), ARCHIVE(2), TRASH(3), MOVE_TO(4), LABEL(5), SPAM(6);

        public static final ProtoAdapter<SlideActionType> ADAPTER = ProtoAdapter.newEnumAdapter(SlideActionType.class);

        private final int value;

        SlideActionType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Null for a number no type has. */
        public static SlideActionType fromValue(int value) {
            for (SlideActionType type : values()) {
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
    public final List<SlideActionType> left_slide_action;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean right_slide_action_on;
    @WireField(tag = 4, adapter = TYPE, label = WireField.Label.REPEATED)
    public final List<SlideActionType> right_slide_action;

    SlideAction(Builder builder) {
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

    public static final class Builder extends Message.Builder<SlideAction, Builder> {
        public Boolean left_slide_action_on;
        public List<SlideActionType> left_slide_action = Internal.newMutableList();
        public Boolean right_slide_action_on;
        public List<SlideActionType> right_slide_action = Internal.newMutableList();

        public Builder left_slide_action_on(Boolean value) {
            left_slide_action_on = value;
            return this;
        }

        public Builder left_slide_action(List<SlideActionType> value) {
            left_slide_action = Internal.copyOf("left_slide_action", value);
            return this;
        }

        public Builder right_slide_action_on(Boolean value) {
            right_slide_action_on = value;
            return this;
        }

        public Builder right_slide_action(List<SlideActionType> value) {
            right_slide_action = Internal.copyOf("right_slide_action", value);
            return this;
        }

        @Override
        public SlideAction build() {
            return new SlideAction(this);
        }
    }
}
