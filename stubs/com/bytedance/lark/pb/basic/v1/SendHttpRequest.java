// Stand-in for the client core's SEND_HTTP request message (com.bytedance.lark.pb.basic.v1), which
// no registry serves: an HTTP request the in-process client core (SdkCore) performs for the app.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class SendHttpRequest extends Message<SendHttpRequest, SendHttpRequest.Builder> {
    public static final ProtoAdapter<SendHttpRequest> ADAPTER = new RequestAdapter();

    private static final long serialVersionUID = 0L;

    /** Tag 1. */
    public final String url;

    /** Tag 2; a request without one is sent as GET. */
    public final Method method;

    /** Tag 3; sent as the request body when present. */
    public final ByteString body;

    public SendHttpRequest(String url, Method method, ByteString body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public enum Method implements WireEnum {
        GET(1),
        POST(2);

        public static final ProtoAdapter<Method> ADAPTER = ProtoAdapter.newEnumAdapter(Method.class);

        private final int value;

        Method(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Returns null for a number no method has. */
        public static Method fromValue(int value) {
            for (Method method : values()) {
                if (method.value == value) {
                    return method;
                }
            }
            return null;
        }
    }

    public static final class Builder extends Message.Builder<SendHttpRequest, Builder> {
        public String url;
        public Method method;
        public ByteString body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(Method method) {
            this.method = method;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public SendHttpRequest build() {
            return new SendHttpRequest(url, method, body, buildUnknownFields());
        }
    }

    private static final class RequestAdapter extends ProtoAdapter<SendHttpRequest> {
        RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SendHttpRequest.class);
        }

        @Override
        public int encodedSize(SendHttpRequest value) {
            return (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) : 0)
                    + (value.method != null ? Method.ADAPTER.encodedSizeWithTag(2, value.method) : 0)
                    + (value.body != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.body) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendHttpRequest value) throws IOException {
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            if (value.method != null) Method.ADAPTER.encodeWithTag(writer, 2, value.method);
            if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.body);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendHttpRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    case 2:
                        try {
                            builder.method(Method.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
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
