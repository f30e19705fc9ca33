// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the user's mail accounts and the one in use.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class AccountList extends Message<AccountList, AccountList.Builder> {
    public static final ProtoAdapter<AccountList> ADAPTER = ProtoAdapter.newMessageAdapter(AccountList.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.email.client.v1.AccountInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AccountInfo> accounts;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String current_account_id;

    AccountList(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        accounts = Internal.immutableCopyOf("accounts", builder.accounts);
        current_account_id = builder.current_account_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accounts = Internal.copyOf("accounts", accounts);
        builder.current_account_id = current_account_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AccountList, Builder> {
        public List<AccountInfo> accounts = Internal.newMutableList();
        public String current_account_id;

        public Builder accounts(List<AccountInfo> value) {
            accounts = Internal.copyOf("accounts", value);
            return this;
        }

        public Builder current_account_id(String value) {
            current_account_id = value;
            return this;
        }

        @Override
        public AccountList build() {
            return new AccountList(this);
        }
    }
}
