// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: the user's translate-while-typing setting (GET_TYPING_TRANSLATE_SETTING,
// UPDATE_TYPING_TRANSLATE_SETTING, pushed with PUSH_TYPING_TRANSLATE_SETTING).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class TypingTranslateSetting extends Message<TypingTranslateSetting, TypingTranslateSetting.Builder> {
    public static final ProtoAdapter<TypingTranslateSetting> ADAPTER = ProtoAdapter.newMessageAdapter(TypingTranslateSetting.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_open;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean with_origin;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String language_key;

    /** Whether the setting applies to every chat. */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean effect_global;

    TypingTranslateSetting(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        is_open = builder.is_open;
        with_origin = builder.with_origin;
        language_key = builder.language_key;
        effect_global = builder.effect_global;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_open = is_open;
        builder.with_origin = with_origin;
        builder.language_key = language_key;
        builder.effect_global = effect_global;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TypingTranslateSetting, Builder> {
        public Boolean is_open;
        public Boolean with_origin;
        public String language_key;
        public Boolean effect_global;

        public Builder is_open(Boolean value) {
            is_open = value;
            return this;
        }

        public Builder with_origin(Boolean value) {
            with_origin = value;
            return this;
        }

        public Builder language_key(String value) {
            language_key = value;
            return this;
        }

        public Builder effect_global(Boolean value) {
            effect_global = value;
            return this;
        }

        @Override
        public TypingTranslateSetting build() {
            return new TypingTranslateSetting(this);
        }
    }
}
