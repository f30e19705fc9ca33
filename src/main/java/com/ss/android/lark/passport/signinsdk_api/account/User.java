package com.ss.android.lark.passport.signinsdk_api.account;

import java.io.Serializable;

/** A user signed in on this device: the id, the session token the server issued, and the name. */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String session;
    private final String name;

    public User(String userId, String session, String name) {
        this.userId = userId;
        this.session = session;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getSession() {
        return session;
    }

    public String getName() {
        return name;
    }
}
