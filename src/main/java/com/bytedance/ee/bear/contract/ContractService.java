package com.bytedance.ee.bear.contract;

import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;

/** The docs module's view of the signed-in user. */
public class ContractService {
    /** The signed-in user's id, or "" when no one is signed in. */
    public String currentUserId() {
        UserSession session = UserSessions.getDefaultSession();
        return session == UserSessions.absent() ? "" : session.getUserId();
    }
}
