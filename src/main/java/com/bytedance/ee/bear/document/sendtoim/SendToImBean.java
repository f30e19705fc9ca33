package com.bytedance.ee.bear.document.sendtoim;

import com.bytedance.ee.util.io.NonProguard;

/** The page's request to share into a chat: the link to share. */
public class SendToImBean implements NonProguard {
    public String url;

    @Override
    public String toString() {
        return "SendToImBean{url!=null " + (url != null) + "}";
    }
}
