/*
 * Models a response message that declares no fields, so every field read from the wire is kept as
 * an unknown field and written back byte for byte. The nested adapter decodes each tag with the
 * raw adapter for its wire encoding, encodes by writing the stored unknown bytes, and sizes a
 * message by their length.
 */
package zalneria;

import com.bytedance.covode.number.Covode;
import com.bytedance.larksuite.wire.RawTypeAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SetUserASSettingResponse extends Message<SetUserASSettingResponse, SetUserASSettingResponse.ResponseBuilder> {
  /**
   * Typed as the concrete adapter so callers can reach readMessage, writeMessage and sizeOf
   * directly; it is the same object as ADAPTER.
   */
  public static final ResponseAdapter RAW_TYPE_ADAPTER;

  public static final ProtoAdapter<SetUserASSettingResponse> ADAPTER;

  private static final long serialVersionUID = 0L;

  static {
    Covode.recordClassIndex(399);
    RAW_TYPE_ADAPTER = new ResponseAdapter();
    ADAPTER = RAW_TYPE_ADAPTER;
  }

  public SetUserASSettingResponse() {
    this(ByteString.EMPTY);
  }

  /**
   * Every constructor passes ADAPTER to the base class, so the static block must have run before
   * any instance is built.
   */
  public SetUserASSettingResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public ResponseBuilder newBuilder() {
    ResponseBuilder builder = new ResponseBuilder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Shows only the class name and the hash code in hex, never the carried unknown fields.
    return getClass().getName() + '@' + Integer.toHexString(hashCode());
  }

  public static final class ResponseBuilder extends Message.Builder<SetUserASSettingResponse, ResponseBuilder> {
    static {
      Covode.recordClassIndex(400);
    }

    @Override
    public SetUserASSettingResponse build() {
      return buildResponse();
    }

    public SetUserASSettingResponse buildResponse() {
      return new SetUserASSettingResponse(super.buildUnknownFields());
    }
  }

  private static final class ResponseAdapter extends ProtoAdapter<SetUserASSettingResponse> implements RawTypeAdapter<SetUserASSettingResponse> {
    static {
      Covode.recordClassIndex(401);
    }

    ResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SetUserASSettingResponse.class);
    }

    @Override
    public SetUserASSettingResponse decode(ProtoReader reader) throws IOException {
      return readMessage(reader);
    }

    @Override
    public void encode(ProtoWriter writer, SetUserASSettingResponse value) throws IOException {
      writeMessage(writer, value);
    }

    @Override
    public int encodedSize(SetUserASSettingResponse value) {
      return sizeOf(value);
    }

    public SetUserASSettingResponse readMessage(ProtoReader reader) throws IOException {
      ResponseBuilder builder = new ResponseBuilder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. For example, a field with tag 5 and varint
      // value 7 is stored as unknown field (5, VARINT, 7), and writeMessage later writes those
      // same bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.buildResponse();
    }

    public void writeMessage(ProtoWriter writer, SetUserASSettingResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public int sizeOf(SetUserASSettingResponse response) {
      // Must equal what writeMessage writes, which is exactly the unknown fields, so an empty
      // response sizes to 0.
      return response.unknownFields().size();
    }
  }
}
