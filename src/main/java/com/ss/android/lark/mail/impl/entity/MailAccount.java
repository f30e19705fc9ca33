package com.ss.android.lark.mail.impl.entity;

import com.bytedance.lark.pb.email.client.v1.AccountInfo;

/** One of the user's mail accounts, as the pages read it. */
public class MailAccount {
    /** No mailbox is bound to the account yet: it needs binding before use. */
    public static final int BIND_STATE_UNBOUND = 0;
    public static final int BIND_STATE_BOUND = 1;
    /** The mailbox was taken back (by its admin); the account can no longer be used. */
    public static final int BIND_STATE_WITHDRAWN = 3;

    public final String accountId;
    public final boolean isPrimary;
    /** 0 while the account works; other values are the server's error states. */
    public final int status;
    public final AccountInfo info;

    public MailAccount(AccountInfo info) {
        this.info = info;
        accountId = info.id;
        isPrimary = Boolean.TRUE.equals(info.is_primary);
        status = info.status == null ? 0 : info.status;
    }

    public int getBindState() {
        return info.bind_state == null ? BIND_STATE_UNBOUND : info.bind_state;
    }

    public String getAddress() {
        return info.address == null ? "" : info.address;
    }

    public String getName() {
        return info.name == null ? "" : info.name;
    }

    @Override
    public String toString() {
        return "MailAccount{" + accountId + ", bind " + getBindState() + ", status " + status + "}";
    }
}
