// Stand-in for the client core's protocol message (com.bytedance.lark.pb.openplatform.v1), which no
// registry serves: the open platform's web apps the client knows (PUT_OPEN_APP_INFOS, GET_OPEN_APP_INFOS).
package com.bytedance.lark.pb.openplatform.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class OpenAppInfos extends Message<OpenAppInfos, OpenAppInfos.Builder> {
    public static final ProtoAdapter<OpenAppInfos> ADAPTER = ProtoAdapter.newMessageAdapter(OpenAppInfos.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.openplatform.v1.OpenAppInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<OpenAppInfo> apps;

    OpenAppInfos(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        apps = Internal.immutableCopyOf("apps", builder.apps);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.apps = Internal.copyOf("apps", apps);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<OpenAppInfos, Builder> {
        public List<OpenAppInfo> apps = Internal.newMutableList();

        public Builder apps(List<OpenAppInfo> value) {
            apps = Internal.copyOf("apps", value);
            return this;
        }

        @Override
        public OpenAppInfos build() {
            return new OpenAppInfos(this);
        }
    }
}
