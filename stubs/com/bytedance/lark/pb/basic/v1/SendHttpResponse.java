// Stand-in for the client core's SEND_HTTP response message (com.bytedance.lark.pb.basic.v1), which
// no registry serves: the status and body of an HTTP request the client core (SdkCore) performed.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SendHttpResponse extends Message<SendHttpResponse, SendHttpResponse.Builder> {
    public static final ProtoAdapter<SendHttpResponse> ADAPTER = new ResponseAdapter();

    private static final long serialVersionUID = 0L;

    /** Tag 1: the HTTP status code. */
    public final Integer status_code;

    /** Tag 2: the response body, null when the server sent none. */
    public final ByteString body;

    public SendHttpResponse(Integer status_code, ByteString body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status_code = status_code;
        this.body = body;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status_code = status_code;
        builder.body = body;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendHttpResponse, Builder> {
        public Integer status_code;
        public ByteString body;

        public Builder status_code(Integer status_code) {
            this.status_code = status_code;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public SendHttpResponse build() {
            return new SendHttpResponse(status_code, body, buildUnknownFields());
        }
    }

    private static final class ResponseAdapter extends ProtoAdapter<SendHttpResponse> {
        ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SendHttpResponse.class);
        }

        @Override
        public int encodedSize(SendHttpResponse value) {
            return (value.status_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.status_code) : 0)
                    + (value.body != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.body) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendHttpResponse value) throws IOException {
            if (value.status_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status_code);
            if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.body);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendHttpResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.status_code(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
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
