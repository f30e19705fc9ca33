// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no
// registry serves: a change of a chat's settings. The builder is also named UpdateChatRequestBuilder.
package com.bytedance.lark.pb.im.v1;

import com.bytedance.lark.pb.basic.v1.Chat;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class UpdateChatRequest extends Message<UpdateChatRequest, UpdateChatRequest.Builder> {
    public static final ProtoAdapter<UpdateChatRequest> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateChatRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.basic.v1.Chat$RestrictedModeSetting#ADAPTER")
    public final Chat.RestrictedModeSetting restricted_mode_setting;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_auto_translate;

    UpdateChatRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        restricted_mode_setting = builder.restricted_mode_setting;
        is_auto_translate = builder.is_auto_translate;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.restricted_mode_setting = restricted_mode_setting;
        builder.is_auto_translate = is_auto_translate;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static class Builder extends Message.Builder<UpdateChatRequest, Builder> {
        public String chat_id;
        public Chat.RestrictedModeSetting restricted_mode_setting;
        public Boolean is_auto_translate;

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder setChatId(String value) {
            return chat_id(value);
        }

        public Builder restricted_mode_setting(Chat.RestrictedModeSetting value) {
            restricted_mode_setting = value;
            return this;
        }

        public Builder setRestrictedModeSetting(Chat.RestrictedModeSetting value) {
            return restricted_mode_setting(value);
        }

        public Builder is_auto_translate(Boolean value) {
            is_auto_translate = value;
            return this;
        }

        @Override
        public UpdateChatRequest build() {
            return new UpdateChatRequest(this);
        }
    }

    public static final class UpdateChatRequestBuilder extends Builder {
    }
}
