package com.ss.android.lark.mail.impl.message.pageroute.intantinfo;

import java.io.Serializable;

/** Which thread a message list page opens, and under which label (folder) it was found. */
public class MessageListIntenInfo implements Serializable {
    private final String labelId;
    private final String threadId;

    public MessageListIntenInfo(String labelId, String threadId) {
        this.labelId = labelId;
        this.threadId = threadId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getThreadId() {
        return threadId;
    }
}
