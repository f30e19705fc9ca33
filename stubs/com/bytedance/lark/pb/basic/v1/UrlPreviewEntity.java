// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry
// serves: the preview of one URL (its title, version and template), and whether it is to be reloaded.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class UrlPreviewEntity extends Message<UrlPreviewEntity, UrlPreviewEntity.Builder> {
    public static final ProtoAdapter<UrlPreviewEntity> ADAPTER = ProtoAdapter.newMessageAdapter(UrlPreviewEntity.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String preview_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long version;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean need_reload;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String template_id;

    UrlPreviewEntity(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        preview_id = builder.preview_id;
        title = builder.title;
        version = builder.version;
        need_reload = builder.need_reload;
        template_id = builder.template_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.preview_id = preview_id;
        builder.title = title;
        builder.version = version;
        builder.need_reload = need_reload;
        builder.template_id = template_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UrlPreviewEntity, Builder> {
        public String preview_id;
        public String title;
        public Long version;
        public Boolean need_reload;
        public String template_id;

        public Builder preview_id(String value) {
            preview_id = value;
            return this;
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder version(Long value) {
            version = value;
            return this;
        }

        public Builder need_reload(Boolean value) {
            need_reload = value;
            return this;
        }

        public Builder template_id(String value) {
            template_id = value;
            return this;
        }

        @Override
        public UrlPreviewEntity build() {
            return new UrlPreviewEntity(this);
        }
    }
}
