// Stand-in for the client core's push of special-focus changes (com.bytedance.lark.pb.contact.v1), which no registry serves; the app only decodes it and hands it to its listeners.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PushFocusChatter extends Message<PushFocusChatter, PushFocusChatter.Builder> {
    public static final ProtoAdapter<PushFocusChatter> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0L;


    public PushFocusChatter(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /** The fields it carries, as wire bytes in hex (Message.toString would ask the adapter, which asks back). */
    @Override
    public String toString() {
        return "PushFocusChatter{" + unknownFields().hex() + "}";
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushFocusChatter, Builder> {

        @Override
        public PushFocusChatter build() {
            return new PushFocusChatter(buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PushFocusChatter> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PushFocusChatter.class);
        }

        @Override
        public int encodedSize(PushFocusChatter value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushFocusChatter value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushFocusChatter decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
