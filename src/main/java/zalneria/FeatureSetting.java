package zalneria;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * The feature setting carried in field 1 of UserASSetting. Its fields are kept as read, so a
 * decoded setting re-encodes to the same bytes.
 */
public final class FeatureSetting extends Message<FeatureSetting, FeatureSetting.Builder> {
  public static final ProtoAdapter<FeatureSetting> ADAPTER = new ProtoAdapter<FeatureSetting>(FieldEncoding.LENGTH_DELIMITED, FeatureSetting.class) {
    @Override
    public FeatureSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, FeatureSetting value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public int encodedSize(FeatureSetting value) {
      return value.unknownFields().size();
    }
  };

  private static final long serialVersionUID = 0L;

  public FeatureSetting(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<FeatureSetting, Builder> {
    @Override
    public FeatureSetting build() {
      return new FeatureSetting(buildUnknownFields());
    }
  }
}
