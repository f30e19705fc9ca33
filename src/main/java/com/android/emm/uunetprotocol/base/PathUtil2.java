package com.android.emm.uunetprotocol.base;

import android.content.Context;

import com.ss.android.lark.utils.LarkContext;

import java.io.File;

/**
 * The controller's folders in the app's private storage: the base ("uusandbox"), the users
 * under it (one folder per logged-in token), the login files (token, username) and the
 * scratch folder.
 */
public class PathUtil2 {

    public static File getBaseDir(Context context) {
        return new File(context.getFilesDir(), "uusandbox");
    }

    public static File getUserDir(Context context) {
        return new File(getBaseDir(context), "user");
    }

    /** The file holding the login token. */
    public static File getTokenDir(Context context) {
        return new File(getBaseDir(context), "login" + File.separator + "token");
    }

    /** The file holding the login user name. */
    public static File getUsernameDir(Context context) {
        return new File(getBaseDir(context), "login" + File.separator + "username");
    }

    public static File getTmpDir() {
        return new File(getBaseDir(LarkContext.getApplication()), "tmp");
    }
}
