// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no
// registry serves: the parts of a chat that its settings change (restricted mode's self-destruct
// timer). Builders are also named XBuilder, as the callers name them.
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

        RestrictedModeSetting(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            on_time_del_msg_setting = builder.on_time_del_msg_setting;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.on_time_del_msg_setting = on_time_del_msg_setting;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static class Builder extends Message.Builder<RestrictedModeSetting, Builder> {
            public OnTimeDelMsgSetting on_time_del_msg_setting;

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
