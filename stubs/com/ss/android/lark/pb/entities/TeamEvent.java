// Stand-in for the client core's protocol message (com.ss.android.lark.pb.entities), which no registry serves: one team update: a template whose {{keys}} are filled from its values, and when it happened.
package com.ss.android.lark.pb.entities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class TeamEvent extends Message<TeamEvent, TeamEvent.Builder> {
    public static final ProtoAdapter<TeamEvent> ADAPTER = ProtoAdapter.newMessageAdapter(TeamEvent.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mtemplate;
    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.ss.android.lark.pb.entities.TeamEventTemplateValue#ADAPTER")
    public final Map<String, TeamEventTemplateValue> mtemplateKv;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long mcreate_time;

    TeamEvent(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mtemplate = builder.mtemplate;
        mtemplateKv = Internal.immutableCopyOf("mtemplateKv", builder.mtemplateKv);
        mcreate_time = builder.mcreate_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mtemplate = mtemplate;
        builder.mtemplateKv = Internal.copyOf("mtemplateKv", mtemplateKv);
        builder.mcreate_time = mcreate_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TeamEvent, Builder> {
        public String mtemplate;
        public Map<String, TeamEventTemplateValue> mtemplateKv = Internal.newMutableMap();
        public Long mcreate_time;

        public Builder mtemplate(String value) {
            mtemplate = value;
            return this;
        }

        public Builder mtemplateKv(Map<String, TeamEventTemplateValue> value) {
            mtemplateKv = Internal.copyOf("mtemplateKv", value);
            return this;
        }

        public Builder mcreate_time(Long value) {
            mcreate_time = value;
            return this;
        }

        @Override
        public TeamEvent build() {
            return new TeamEvent(this);
        }
    }
}
