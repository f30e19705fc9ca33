// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: one chat message as the core hands it to the screens that show it.
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MessageEntity extends Message<MessageEntity, MessageEntity.Builder> {
    public static final ProtoAdapter<MessageEntity> ADAPTER = ProtoAdapter.newMessageAdapter(MessageEntity.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sender_name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /** The image a photo or video message shows; empty for other messages. */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String image_key;

    /** The thread the message replies in; empty for a message of the chat itself. */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String thread_id;

    /** When the message was sent, in milliseconds. */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long create_time;

    MessageEntity(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        chat_id = builder.chat_id;
        sender_name = builder.sender_name;
        text = builder.text;
        image_key = builder.image_key;
        thread_id = builder.thread_id;
        create_time = builder.create_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.chat_id = chat_id;
        builder.sender_name = sender_name;
        builder.text = text;
        builder.image_key = image_key;
        builder.thread_id = thread_id;
        builder.create_time = create_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessageEntity, Builder> {
        public String id;
        public String chat_id;
        public String sender_name;
        public String text;
        public String image_key;
        public String thread_id;
        public Long create_time;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder sender_name(String value) {
            sender_name = value;
            return this;
        }

        public Builder text(String value) {
            text = value;
            return this;
        }

        public Builder image_key(String value) {
            image_key = value;
            return this;
        }

        public Builder thread_id(String value) {
            thread_id = value;
            return this;
        }

        public Builder create_time(Long value) {
            create_time = value;
            return this;
        }

        @Override
        public MessageEntity build() {
            return new MessageEntity(this);
        }
    }
}
