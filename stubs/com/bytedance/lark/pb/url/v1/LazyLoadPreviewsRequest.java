// Stand-in for the client core's protocol message (com.bytedance.lark.pb.url.v1), which no registry
// serves: the previews a page asks the core to load, by their hang points.
package com.bytedance.lark.pb.url.v1;

import com.bytedance.lark.pb.basic.v1.PreviewHangPoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class LazyLoadPreviewsRequest extends Message<LazyLoadPreviewsRequest, LazyLoadPreviewsRequest.Builder> {
    public static final ProtoAdapter<LazyLoadPreviewsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(LazyLoadPreviewsRequest.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.basic.v1.PreviewHangPoint#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PreviewHangPoint> hang_points;

    LazyLoadPreviewsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        hang_points = Internal.immutableCopyOf("hang_points", builder.hang_points);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hang_points = Internal.copyOf("hang_points", hang_points);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LazyLoadPreviewsRequest, Builder> {
        public List<PreviewHangPoint> hang_points = Internal.newMutableList();

        public Builder hang_points(List<PreviewHangPoint> value) {
            hang_points = Internal.copyOf("hang_points", value);
            return this;
        }

        @Override
        public LazyLoadPreviewsRequest build() {
            return new LazyLoadPreviewsRequest(this);
        }
    }
}
