// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// one mail account of the user: its address, sender names, how it is bound and synced, its settings and its password.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class AccountInfo extends Message<AccountInfo, AccountInfo.Builder> {
    public static final ProtoAdapter<AccountInfo> ADAPTER = ProtoAdapter.newMessageAdapter(AccountInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer status;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_primary;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer bind_state;
    @WireField(tag = 7, adapter = "com.bytedance.lark.pb.email.client.v1.SyncRange#ADAPTER")
    public final SyncRange sync_range;
    @WireField(tag = 8, adapter = "com.bytedance.lark.pb.email.client.v1.Setting#ADAPTER")
    public final Setting setting;
    @WireField(tag = 9, adapter = "com.bytedance.lark.pb.email.client.v1.SenderName#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SenderName> sender_names;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean third_party_client_disabled;
    @WireField(tag = 11, adapter = "com.bytedance.lark.pb.email.client.v1.TripartiteProvider#ADAPTER")
    public final TripartiteProvider provider;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imap_server;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String smtp_server;
    @WireField(tag = 14, adapter = "com.bytedance.lark.pb.email.client.v1.AuthorizationCode#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AuthorizationCode> authorization_codes;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String password;

    AccountInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        address = builder.address;
        name = builder.name;
        status = builder.status;
        is_primary = builder.is_primary;
        bind_state = builder.bind_state;
        sync_range = builder.sync_range;
        setting = builder.setting;
        sender_names = Internal.immutableCopyOf("sender_names", builder.sender_names);
        third_party_client_disabled = builder.third_party_client_disabled;
        provider = builder.provider;
        imap_server = builder.imap_server;
        smtp_server = builder.smtp_server;
        authorization_codes = Internal.immutableCopyOf("authorization_codes", builder.authorization_codes);
        password = builder.password;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.address = address;
        builder.name = name;
        builder.status = status;
        builder.is_primary = is_primary;
        builder.bind_state = bind_state;
        builder.sync_range = sync_range;
        builder.setting = setting;
        builder.sender_names = Internal.copyOf("sender_names", sender_names);
        builder.third_party_client_disabled = third_party_client_disabled;
        builder.provider = provider;
        builder.imap_server = imap_server;
        builder.smtp_server = smtp_server;
        builder.authorization_codes = Internal.copyOf("authorization_codes", authorization_codes);
        builder.password = password;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AccountInfo, Builder> {
        public String id;
        public String address;
        public String name;
        public Integer status;
        public Boolean is_primary;
        public Integer bind_state;
        public SyncRange sync_range;
        public Setting setting;
        public List<SenderName> sender_names = Internal.newMutableList();
        public Boolean third_party_client_disabled;
        public TripartiteProvider provider;
        public String imap_server;
        public String smtp_server;
        public List<AuthorizationCode> authorization_codes = Internal.newMutableList();
        public String password;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder address(String value) {
            address = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder status(Integer value) {
            status = value;
            return this;
        }

        public Builder is_primary(Boolean value) {
            is_primary = value;
            return this;
        }

        public Builder bind_state(Integer value) {
            bind_state = value;
            return this;
        }

        public Builder sync_range(SyncRange value) {
            sync_range = value;
            return this;
        }

        public Builder setting(Setting value) {
            setting = value;
            return this;
        }

        public Builder sender_names(List<SenderName> value) {
            sender_names = Internal.copyOf("sender_names", value);
            return this;
        }

        public Builder third_party_client_disabled(Boolean value) {
            third_party_client_disabled = value;
            return this;
        }

        public Builder provider(TripartiteProvider value) {
            provider = value;
            return this;
        }

        public Builder imap_server(String value) {
            imap_server = value;
            return this;
        }

        public Builder smtp_server(String value) {
            smtp_server = value;
            return this;
        }

        public Builder authorization_codes(List<AuthorizationCode> value) {
            authorization_codes = Internal.copyOf("authorization_codes", value);
            return this;
        }

        public Builder password(String value) {
            password = value;
            return this;
        }

        @Override
        public AccountInfo build() {
            return new AccountInfo(this);
        }
    }
}
