package com.gardatia.sandbox.controller.control.export.chat;

import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.BaseCollector;

import java.io.File;

/**
 * Chat records of an IM app, kept in chat_a or chat_b under the app's import dir; the ".chat"
 * marker decides which one receives records, and flipDbPath hands out the filled one.
 */
public class ChatCollector extends BaseCollector {

    public static String flipDbPath(String pkgName) {
        synchronized (ChatCollector.class) {
            File destDir = ControllerContext.getCtrl().getImportDir(pkgName);
            if (destDir == null) {
                return null;
            }
            File bFile = new File(destDir, ".chat");
            boolean isNormal = bFile.exists();
            File dirA = new File(destDir, isNormal ? "chat_a" : "chat_b");
            File dirB = new File(destDir, isNormal ? "chat_b" : "chat_a");
            return baseFilp(dirA, dirB, dirA, dirB, bFile);
        }
    }
}
