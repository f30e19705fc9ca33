package com.gardatia.emm.uunetprotocol.base;

import android.content.Context;

import com.android.emm.uunetprotocol.base.PathUtil2;

import java.io.File;

/** The controller's root folder, the same as PathUtil2's base. */
public class PathHelper {

    public static File getRootDir(Context context) {
        return PathUtil2.getBaseDir(context);
    }
}
