// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry
// serves: a chat's widgets as pulled, with the previews and preview templates they show.
package com.bytedance.lark.pb.im.v1;

import com.bytedance.lark.pb.basic.v1.UrlPreviewEntity;
import com.bytedance.lark.pb.basic.v1.UrlPreviewTemplate;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class GetChatWidgetsResponse extends Message<GetChatWidgetsResponse, GetChatWidgetsResponse.Builder> {
    public static final ProtoAdapter<GetChatWidgetsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetChatWidgetsResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.ChatWidget#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatWidget> widgets;

    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.UrlPreviewEntity#ADAPTER")
    public final Map<String, UrlPreviewEntity> preview_entities;

    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.UrlPreviewTemplate#ADAPTER")
    public final Map<String, UrlPreviewTemplate> preview_templates;

    GetChatWidgetsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        widgets = Internal.immutableCopyOf("widgets", builder.widgets);
        preview_entities = Internal.immutableCopyOf("preview_entities", builder.preview_entities);
        preview_templates = Internal.immutableCopyOf("preview_templates", builder.preview_templates);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.widgets = Internal.copyOf("widgets", widgets);
        builder.preview_entities = Internal.copyOf("preview_entities", preview_entities);
        builder.preview_templates = Internal.copyOf("preview_templates", preview_templates);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetChatWidgetsResponse, Builder> {
        public List<ChatWidget> widgets = Internal.newMutableList();
        public Map<String, UrlPreviewEntity> preview_entities = Internal.newMutableMap();
        public Map<String, UrlPreviewTemplate> preview_templates = Internal.newMutableMap();

        public Builder widgets(List<ChatWidget> value) {
            widgets = Internal.copyOf("widgets", value);
            return this;
        }

        public Builder preview_entities(Map<String, UrlPreviewEntity> value) {
            preview_entities = Internal.copyOf("preview_entities", value);
            return this;
        }

        public Builder preview_templates(Map<String, UrlPreviewTemplate> value) {
            preview_templates = Internal.copyOf("preview_templates", value);
            return this;
        }

        @Override
        public GetChatWidgetsResponse build() {
            return new GetChatWidgetsResponse(this);
        }
    }
}
