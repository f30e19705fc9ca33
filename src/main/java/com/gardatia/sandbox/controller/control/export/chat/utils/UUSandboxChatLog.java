package com.gardatia.sandbox.controller.control.export.chat.utils;

import com.android.sandbox.controller.UUSandboxLog;

/** The chat modules' log, written to the controller's log under its own tag. */
public class UUSandboxChatLog {

    public static void e(Throwable t) {
        UUSandboxLog.e("UUSandboxChatLog", t);
    }
}
