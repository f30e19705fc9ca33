// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no
// registry serves: the parts of a chat that its settings change (restricted mode: its self-destruct
// timer and who may bypass it). Builders are also named XBuilder, as the callers name them.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class Chat {
    private Chat() {
    }

    public static final class RestrictedModeSetting extends Message<RestrictedModeSetting, RestrictedModeSetting.Builder> {
        public static final ProtoAdapter<RestrictedModeSetting> ADAPTER = ProtoAdapter.newMessageAdapter(RestrictedModeSetting.class);

        @WireField(tag = 1, adapter = "com.bytedance.lark.pb.basic.v1.Chat$RestrictedModeSetting$OnTimeDelMsgSetting#ADAPTER")
        public final OnTimeDelMsgSetting on_time_del_msg_setting;

        @WireField(tag = 2, adapter = "com.bytedance.lark.pb.basic.v1.Chat$RestrictedModeSetting$WhiteListSetting#ADAPTER")
        public final WhiteListSetting white_list_setting;

        RestrictedModeSetting(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            on_time_del_msg_setting = builder.on_time_del_msg_setting;
            white_list_setting = builder.white_list_setting;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.on_time_del_msg_setting = on_time_del_msg_setting;
            builder.white_list_setting = white_list_setting;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static class Builder extends Message.Builder<RestrictedModeSetting, Builder> {
            public OnTimeDelMsgSetting on_time_del_msg_setting;
            public WhiteListSetting white_list_setting;

            public Builder white_list_setting(WhiteListSetting value) {
                white_list_setting = value;
                return this;
            }

            public Builder on_time_del_msg_setting(OnTimeDelMsgSetting value) {
                on_time_del_msg_setting = value;
                return this;
            }

            public Builder setOnTimeDelMsgSetting(OnTimeDelMsgSetting value) {
                return on_time_del_msg_setting(value);
            }

            @Override
            public RestrictedModeSetting build() {
                return new RestrictedModeSetting(this);
            }
        }

        public static final class RestrictedModeSettingBuilder extends Builder {
        }

        /** Who may bypass restricted mode: level 0 nobody, 1 the owner and admins, 2 the listed members. */
        public static final class WhiteListSetting extends Message<WhiteListSetting, WhiteListSetting.Builder> {
            public static final ProtoAdapter<WhiteListSetting> ADAPTER = ProtoAdapter.newMessageAdapter(WhiteListSetting.class);

            @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
            public final Integer level;

            @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED)
            public final java.util.List<Long> member_list_user_ids;

            WhiteListSetting(Builder builder) {
                super(ADAPTER, builder.buildUnknownFields());
                level = builder.level;
                member_list_user_ids = com.squareup.wire.internal.Internal.immutableCopyOf("member_list_user_ids", builder.member_list_user_ids);
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level = level;
                builder.member_list_user_ids = com.squareup.wire.internal.Internal.copyOf("member_list_user_ids", member_list_user_ids);
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public static final class Builder extends Message.Builder<WhiteListSetting, Builder> {
                public Integer level;
                public java.util.List<Long> member_list_user_ids = com.squareup.wire.internal.Internal.newMutableList();

                public Builder level(Integer value) {
                    level = value;
                    return this;
                }

                public Builder member_list_user_ids(java.util.List<Long> value) {
                    member_list_user_ids = com.squareup.wire.internal.Internal.copyOf("member_list_user_ids", value);
                    return this;
                }

                @Override
                public WhiteListSetting build() {
                    return new WhiteListSetting(this);
                }
            }
        }

        /** Messages of the chat delete themselves aliveTime seconds after they are sent, when on. */
        public static final class OnTimeDelMsgSetting extends Message<OnTimeDelMsgSetting, OnTimeDelMsgSetting.Builder> {
            public static final ProtoAdapter<OnTimeDelMsgSetting> ADAPTER = ProtoAdapter.newMessageAdapter(OnTimeDelMsgSetting.class);

            @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
            public final Boolean status;

            @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
            public final Long alive_time;

            OnTimeDelMsgSetting(Builder builder) {
                super(ADAPTER, builder.buildUnknownFields());
                status = builder.status;
                alive_time = builder.alive_time;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.status = status;
                builder.alive_time = alive_time;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public static class Builder extends Message.Builder<OnTimeDelMsgSetting, Builder> {
                public Boolean status;
                public Long alive_time;

                public Builder status(Boolean value) {
                    status = value;
                    return this;
                }

                public Builder setStatus(Boolean value) {
                    return status(value);
                }

                public Builder alive_time(Long value) {
                    alive_time = value;
                    return this;
                }

                public Builder setAliveTime(Long value) {
                    return alive_time(value);
                }

                @Override
                public OnTimeDelMsgSetting build() {
                    return new OnTimeDelMsgSetting(this);
                }
            }

            public static final class OnTimeDelMsgSettingBuilder extends Builder {
            }
        }
    }
}
