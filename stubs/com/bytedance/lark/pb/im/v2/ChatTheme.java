// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v2), which no
// registry serves: the wallpaper a chat shows (UPDATE_CHAT_THEME, GET_CHAT_THEME), and an
// uploaded wallpaper image (PUT_CHAT_WALLPAPER_IMAGE) under its key.
package com.bytedance.lark.pb.im.v2;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class ChatTheme extends Message<ChatTheme, ChatTheme.Builder> {
    public static final ProtoAdapter<ChatTheme> ADAPTER = ProtoAdapter.newMessageAdapter(ChatTheme.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.im.v2.ChatThemeType#ADAPTER")
    public final ChatThemeType theme_type;

    /** A system wallpaper's id; 0 for an uploaded image or for none. */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long theme_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String image_key;

    /** How the chat's texts are drawn over it: ChatThemeInfo.Scene's ordinal. */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer component_scene;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString image;

    ChatTheme(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        theme_type = builder.theme_type;
        theme_id = builder.theme_id;
        image_key = builder.image_key;
        component_scene = builder.component_scene;
        image = builder.image;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.theme_type = theme_type;
        builder.theme_id = theme_id;
        builder.image_key = image_key;
        builder.component_scene = component_scene;
        builder.image = image;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatTheme, Builder> {
        public String chat_id;
        public ChatThemeType theme_type;
        public Long theme_id;
        public String image_key;
        public Integer component_scene;
        public ByteString image;

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder theme_type(ChatThemeType value) {
            theme_type = value;
            return this;
        }

        public Builder theme_id(Long value) {
            theme_id = value;
            return this;
        }

        public Builder image_key(String value) {
            image_key = value;
            return this;
        }

        public Builder component_scene(Integer value) {
            component_scene = value;
            return this;
        }

        public Builder image(ByteString value) {
            image = value;
            return this;
        }

        @Override
        public ChatTheme build() {
            return new ChatTheme(this);
        }
    }
}
