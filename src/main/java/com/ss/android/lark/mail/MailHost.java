package com.ss.android.lark.mail;

import android.content.Intent;

import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.utils.LarkContext;

/** What the mail module's pages take from the app: the way back to its main window. */
public final class MailHost {
    private static final MailHost INSTANCE = new MailHost();
    private final MainDependency mainDependency = new MainDependency();

    private MailHost() {
    }

    public static MailHost get() {
        return INSTANCE;
    }

    public MainDependency getMainDependency() {
        return mainDependency;
    }

    public static final class MainDependency {
        /** Opens the app's main window. */
        public Intent getMainActivityIntent() {
            return new Intent(LarkContext.getApplication(), MainActivity.class);
        }
    }
}
