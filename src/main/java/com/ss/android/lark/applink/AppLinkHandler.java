package com.ss.android.lark.applink;

import android.content.Context;

/** Opens the app links of one path. */
public abstract class AppLinkHandler {
    /** Whether this handler takes the link at all. */
    public boolean canOpen(Context context, AppLink appLink) {
        return true;
    }

    /** Whether the user returns to the app once the link is handled. */
    public boolean needBackToLark() {
        return false;
    }

    /** Handles the link; false lets the caller treat it as not handled. */
    public abstract boolean handle(Context context, AppLink appLink);
}
