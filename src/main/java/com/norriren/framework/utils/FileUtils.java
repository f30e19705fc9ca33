package com.norriren.framework.utils;

import android.content.Context;

public class FileUtils {
    /** The app's private files folder. */
    public static String getInnerFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
