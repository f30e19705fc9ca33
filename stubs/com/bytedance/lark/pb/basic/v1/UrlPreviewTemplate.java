// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry
// serves: a layout that URL previews are drawn with, by id.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class UrlPreviewTemplate extends Message<UrlPreviewTemplate, UrlPreviewTemplate.Builder> {
    public static final ProtoAdapter<UrlPreviewTemplate> ADAPTER = ProtoAdapter.newMessageAdapter(UrlPreviewTemplate.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String template_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String layout;

    UrlPreviewTemplate(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        template_id = builder.template_id;
        layout = builder.layout;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.template_id = template_id;
        builder.layout = layout;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UrlPreviewTemplate, Builder> {
        public String template_id;
        public String layout;

        public Builder template_id(String value) {
            template_id = value;
            return this;
        }

        public Builder layout(String value) {
            layout = value;
            return this;
        }

        @Override
        public UrlPreviewTemplate build() {
            return new UrlPreviewTemplate(this);
        }
    }
}
