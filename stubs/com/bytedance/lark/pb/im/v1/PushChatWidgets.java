// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry
// serves: a chat's widgets as pushed when they change, with the previews they show.
package com.bytedance.lark.pb.im.v1;

import com.bytedance.lark.pb.basic.v1.UrlPreviewEntity;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class PushChatWidgets extends Message<PushChatWidgets, PushChatWidgets.Builder> {
    public static final ProtoAdapter<PushChatWidgets> ADAPTER = ProtoAdapter.newMessageAdapter(PushChatWidgets.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.ChatWidget#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatWidget> widgets;

    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.UrlPreviewEntity#ADAPTER")
    public final Map<String, UrlPreviewEntity> preview_entities;

    PushChatWidgets(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        widgets = Internal.immutableCopyOf("widgets", builder.widgets);
        preview_entities = Internal.immutableCopyOf("preview_entities", builder.preview_entities);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.widgets = Internal.copyOf("widgets", widgets);
        builder.preview_entities = Internal.copyOf("preview_entities", preview_entities);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushChatWidgets, Builder> {
        public List<ChatWidget> widgets = Internal.newMutableList();
        public Map<String, UrlPreviewEntity> preview_entities = Internal.newMutableMap();

        public Builder widgets(List<ChatWidget> value) {
            widgets = Internal.copyOf("widgets", value);
            return this;
        }

        public Builder preview_entities(Map<String, UrlPreviewEntity> value) {
            preview_entities = Internal.copyOf("preview_entities", value);
            return this;
        }

        @Override
        public PushChatWidgets build() {
            return new PushChatWidgets(this);
        }
    }
}
