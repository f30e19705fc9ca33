// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry
// serves: where a URL preview hangs in a message or chat widget, and how it is to be loaded.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PreviewHangPoint extends Message<PreviewHangPoint, PreviewHangPoint.Builder> {
    public static final ProtoAdapter<PreviewHangPoint> ADAPTER = ProtoAdapter.newMessageAdapter(PreviewHangPoint.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String preview_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean need_local_preview;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_lazy_load;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean close_card_preview;

    PreviewHangPoint(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        preview_id = builder.preview_id;
        url = builder.url;
        need_local_preview = builder.need_local_preview;
        is_lazy_load = builder.is_lazy_load;
        close_card_preview = builder.close_card_preview;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.preview_id = preview_id;
        builder.url = url;
        builder.need_local_preview = need_local_preview;
        builder.is_lazy_load = is_lazy_load;
        builder.close_card_preview = close_card_preview;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /** Flags left unset read as false. */
    public static final class Builder extends Message.Builder<PreviewHangPoint, Builder> {
        public String preview_id;
        public String url;
        public Boolean need_local_preview = false;
        public Boolean is_lazy_load = false;
        public Boolean close_card_preview = false;

        public Builder preview_id(String value) {
            preview_id = value;
            return this;
        }

        public Builder previewId(String value) {
            return preview_id(value);
        }

        public Builder url(String value) {
            url = value;
            return this;
        }

        public Builder need_local_preview(Boolean value) {
            need_local_preview = value;
            return this;
        }

        public Builder needLocalPreview(Boolean value) {
            return need_local_preview(value);
        }

        public Builder is_lazy_load(Boolean value) {
            is_lazy_load = value;
            return this;
        }

        public Builder isLazyLoad(Boolean value) {
            return is_lazy_load(value);
        }

        public Builder close_card_preview(Boolean value) {
            close_card_preview = value;
            return this;
        }

        public Builder closeCardPreview(Boolean value) {
            return close_card_preview(value);
        }

        @Override
        public PreviewHangPoint build() {
            return new PreviewHangPoint(this);
        }
    }
}
