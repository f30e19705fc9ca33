// Stand-in for the client core's protocol message (com.bytedance.lark.pb.openplatform.v1), which no
// registry serves: one web app of the open platform, by its app id: its name and the url it opens.
package com.bytedance.lark.pb.openplatform.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class OpenAppInfo extends Message<OpenAppInfo, OpenAppInfo.Builder> {
    public static final ProtoAdapter<OpenAppInfo> ADAPTER = ProtoAdapter.newMessageAdapter(OpenAppInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    OpenAppInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        app_id = builder.app_id;
        name = builder.name;
        url = builder.url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.name = name;
        builder.url = url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<OpenAppInfo, Builder> {
        public String app_id;
        public String name;
        public String url;

        public Builder app_id(String value) {
            app_id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder url(String value) {
            url = value;
            return this;
        }

        @Override
        public OpenAppInfo build() {
            return new OpenAppInfo(this);
        }
    }
}
