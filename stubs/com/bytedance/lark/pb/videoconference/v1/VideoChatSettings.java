// Stand-in for the client core's protocol message (com.bytedance.lark.pb.videoconference.v1),
// which no registry serves: the user's meeting settings (PUT_VC_SETTINGS, GET_VC_SETTINGS), as JSON.
package com.bytedance.lark.pb.videoconference.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VideoChatSettings extends Message<VideoChatSettings, VideoChatSettings.Builder> {
    public static final ProtoAdapter<VideoChatSettings> ADAPTER = ProtoAdapter.newMessageAdapter(VideoChatSettings.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String settings_json;

    VideoChatSettings(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        settings_json = builder.settings_json;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.settings_json = settings_json;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VideoChatSettings, Builder> {
        public String settings_json;

        public Builder settings_json(String value) {
            settings_json = value;
            return this;
        }

        @Override
        public VideoChatSettings build() {
            return new VideoChatSettings(this);
        }
    }
}
