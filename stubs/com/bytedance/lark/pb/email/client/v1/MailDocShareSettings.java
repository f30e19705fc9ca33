// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// whether the user may turn on link sharing of each doc, by its URL.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class MailDocShareSettings extends Message<MailDocShareSettings, MailDocShareSettings.Builder> {
    public static final ProtoAdapter<MailDocShareSettings> ADAPTER = ProtoAdapter.newMessageAdapter(MailDocShareSettings.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Map<String, Boolean> share_enabled;

    MailDocShareSettings(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        share_enabled = Internal.immutableCopyOf("share_enabled", builder.share_enabled);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.share_enabled = Internal.copyOf("share_enabled", share_enabled);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailDocShareSettings, Builder> {
        public Map<String, Boolean> share_enabled = Internal.newMutableMap();

        public Builder share_enabled(Map<String, Boolean> value) {
            share_enabled = Internal.copyOf("share_enabled", value);
            return this;
        }

        @Override
        public MailDocShareSettings build() {
            return new MailDocShareSettings(this);
        }
    }
}
