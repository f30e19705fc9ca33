// Stand-in for the client core's protocol message (com.bytedance.lark.pb.url.v1), which no registry
// serves: URL previews pushed when they are parsed or change, and the previews an app asks to have
// loaded again.
package com.bytedance.lark.pb.url.v1;

import com.bytedance.lark.pb.basic.v1.UrlPreviewEntity;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class PushPreviewsRequest extends Message<PushPreviewsRequest, PushPreviewsRequest.Builder> {
    public static final ProtoAdapter<PushPreviewsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PushPreviewsRequest.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.UrlPreviewEntity#ADAPTER")
    public final Map<String, UrlPreviewEntity> preview_entities;

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.url.v1.PushPreviewsRequest$LazyLoadPreview#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LazyLoadPreview> need_lazy_load_previews;

    PushPreviewsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        preview_entities = Internal.immutableCopyOf("preview_entities", builder.preview_entities);
        need_lazy_load_previews = Internal.immutableCopyOf("need_lazy_load_previews", builder.need_lazy_load_previews);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.preview_entities = Internal.copyOf("preview_entities", preview_entities);
        builder.need_lazy_load_previews = Internal.copyOf("need_lazy_load_previews", need_lazy_load_previews);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushPreviewsRequest, Builder> {
        public Map<String, UrlPreviewEntity> preview_entities = Internal.newMutableMap();
        public List<LazyLoadPreview> need_lazy_load_previews = Internal.newMutableList();

        public Builder preview_entities(Map<String, UrlPreviewEntity> value) {
            preview_entities = Internal.copyOf("preview_entities", value);
            return this;
        }

        public Builder need_lazy_load_previews(List<LazyLoadPreview> value) {
            need_lazy_load_previews = Internal.copyOf("need_lazy_load_previews", value);
            return this;
        }

        @Override
        public PushPreviewsRequest build() {
            return new PushPreviewsRequest(this);
        }
    }

    /** A preview that an app (by id and scene) asks to have loaded again. */
    public static final class LazyLoadPreview extends Message<LazyLoadPreview, LazyLoadPreview.Builder> {
        public static final ProtoAdapter<LazyLoadPreview> ADAPTER = ProtoAdapter.newMessageAdapter(LazyLoadPreview.class);

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String preview_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public final Long app_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public final Long app_scene_type;

        LazyLoadPreview(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            preview_id = builder.preview_id;
            app_id = builder.app_id;
            app_scene_type = builder.app_scene_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.preview_id = preview_id;
            builder.app_id = app_id;
            builder.app_scene_type = app_scene_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<LazyLoadPreview, Builder> {
            public String preview_id;
            public Long app_id;
            public Long app_scene_type;

            public Builder preview_id(String value) {
                preview_id = value;
                return this;
            }

            public Builder app_id(Long value) {
                app_id = value;
                return this;
            }

            public Builder app_scene_type(Long value) {
                app_scene_type = value;
                return this;
            }

            @Override
            public LazyLoadPreview build() {
                return new LazyLoadPreview(this);
            }
        }
    }
}
