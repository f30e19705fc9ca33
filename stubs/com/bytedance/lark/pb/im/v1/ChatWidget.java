// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry
// serves: a card pinned at the top of a chat (a chat widget), with the URL preview it shows.
package com.bytedance.lark.pb.im.v1;

import com.bytedance.lark.pb.basic.v1.PreviewHangPoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

public final class ChatWidget extends Message<ChatWidget, ChatWidget.Builder> {
    public static final ProtoAdapter<ChatWidget> ADAPTER = ProtoAdapter.newMessageAdapter(ChatWidget.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long id;

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.im.v1.ChatWidget$WidgetType#ADAPTER")
    public final WidgetType widget_type;

    @WireField(tag = 3, adapter = "com.bytedance.lark.pb.im.v1.ChatWidget$PreviewContent#ADAPTER")
    public final PreviewContent preview_content;

    ChatWidget(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        widget_type = builder.widget_type;
        preview_content = builder.preview_content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.widget_type = widget_type;
        builder.preview_content = preview_content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatWidget, Builder> {
        public Long id;
        public WidgetType widget_type;
        public PreviewContent preview_content;

        public Builder id(Long value) {
            id = value;
            return this;
        }

        public Builder widget_type(WidgetType value) {
            widget_type = value;
            return this;
        }

        public Builder preview_content(PreviewContent value) {
            preview_content = value;
            return this;
        }

        @Override
        public ChatWidget build() {
            return new ChatWidget(this);
        }
    }

    public enum WidgetType implements WireEnum {
        UNKNOWN(0),
        URL_PREVIEW(1);

        public static final ProtoAdapter<WidgetType> ADAPTER = ProtoAdapter.newEnumAdapter(WidgetType.class);

        private final int value;

        WidgetType(int value) {
            this.value = value;
        }

        public static WidgetType fromValue(int value) {
            for (WidgetType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /** A URL widget's content: its link and where its preview hangs. */
    public static final class PreviewContent extends Message<PreviewContent, PreviewContent.Builder> {
        public static final ProtoAdapter<PreviewContent> ADAPTER = ProtoAdapter.newMessageAdapter(PreviewContent.class);

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String base_url;

        @WireField(tag = 2, adapter = "com.bytedance.lark.pb.basic.v1.PreviewHangPoint#ADAPTER")
        public final PreviewHangPoint preview_hang_point;

        PreviewContent(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            base_url = builder.base_url;
            preview_hang_point = builder.preview_hang_point;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.base_url = base_url;
            builder.preview_hang_point = preview_hang_point;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PreviewContent, Builder> {
            public String base_url = "";
            public PreviewHangPoint preview_hang_point;

            public Builder base_url(String value) {
                base_url = value;
                return this;
            }

            public Builder preview_hang_point(PreviewHangPoint value) {
                preview_hang_point = value;
                return this;
            }

            @Override
            public PreviewContent build() {
                return new PreviewContent(this);
            }
        }
    }
}
