package com.bytedance.lark.webview.container.impl.settings.handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The app ids allowed to show the comment panel. */
public final class CommentSettingsHandler {
    private static final Set<String> ALLOWED = Collections.synchronizedSet(new HashSet<>());

    private CommentSettingsHandler() {
    }

    public static Set<String> getAllowedAppIds() {
        return ALLOWED;
    }
}
