/*
 * Models a settings message with one optional nested FeatureSetting at tag 1, plus any
 * unrecognized fields kept as unknown bytes. Decoding fills a builder tag by tag, sends tag 1
 * through FeatureSetting.ADAPTER and keeps every other tag, then builds the message. Encoding
 * writes tag 1 when it is present, then the unknown bytes. A null field means the field is absent:
 * it is skipped on write and adds nothing to the size.
 */
package zalneria;

import com.bytedance.covode.number.Covode;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class UserASSetting extends Message<UserASSetting, UserASSetting.UserASSettingBuilder> {
  public static final ProtoAdapter<UserASSetting> ADAPTER;

  private static final long serialVersionUID = 0L;

  /**
   * May be null, which is encoded as the field being absent.
   */
  public final FeatureSetting nautilus_setting;

  static {
    Covode.recordClassIndex(402);
    ADAPTER = new UserASSettingAdapter();
  }

  public UserASSetting(FeatureSetting nautilus_setting) {
    this(nautilus_setting, ByteString.EMPTY);
  }

  public UserASSetting(FeatureSetting nautilus_setting, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.nautilus_setting = nautilus_setting;
  }

  @Override
  public UserASSettingBuilder newBuilder() {
    UserASSettingBuilder builder = new UserASSettingBuilder();
    // Copies both the field and the unknown fields, so a message built again without changes
    // encodes to the same bytes as this one.
    builder.nautilusSetting = nautilus_setting;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return getClass().getName() + '@' + Integer.toHexString(hashCode());
  }

  public static final class UserASSettingBuilder extends Message.Builder<UserASSetting, UserASSettingBuilder> {
    public FeatureSetting nautilusSetting;

    static {
      Covode.recordClassIndex(403);
    }

    @Override
    public UserASSetting build() {
      return buildSetting();
    }

    public UserASSetting buildSetting() {
      // Nothing is checked here, so a null nautilusSetting builds a message without the field.
      return new UserASSetting(nautilusSetting, super.buildUnknownFields());
    }
  }

  private static final class UserASSettingAdapter extends ProtoAdapter<UserASSetting> {
    static {
      Covode.recordClassIndex(404);
    }

    UserASSettingAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, UserASSetting.class);
    }

    @Override
    public UserASSetting decode(ProtoReader reader) throws IOException {
      return readMessage(reader);
    }

    @Override
    public void encode(ProtoWriter writer, UserASSetting value) throws IOException {
      writeMessage(writer, value);
    }

    @Override
    public int encodedSize(UserASSetting value) {
      return sizeOf(value);
    }

    public UserASSetting readMessage(ProtoReader reader) throws IOException {
      UserASSettingBuilder builder = new UserASSettingBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag 1 replaces the earlier value instead of merging with it, so the last
            // occurrence wins.
            builder.nautilusSetting = FeatureSetting.ADAPTER.decode(reader);
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildSetting();
    }

    public void writeMessage(ProtoWriter writer, UserASSetting value) throws IOException {
      if (value.nautilus_setting != null) {
        FeatureSetting.ADAPTER.encodeWithTag(writer, 1, value.nautilus_setting);
      }
      // Unknown fields always follow field 1, so re-encoding moves them after it even if they came
      // first in the input.
      writer.writeBytes(value.unknownFields());
    }

    public int sizeOf(UserASSetting value) {
      int res = value.unknownFields().size();
      // Must match writeMessage. For example, with no unknown fields and a null setting the size
      // is 0. With a setting present, it adds the key, length prefix and body that
      // encodedSizeWithTag reports for tag 1.
      res = res + (value.nautilus_setting != null ? FeatureSetting.ADAPTER.encodedSizeWithTag(1, value.nautilus_setting) : 0);
      return res;
    }
  }
}
