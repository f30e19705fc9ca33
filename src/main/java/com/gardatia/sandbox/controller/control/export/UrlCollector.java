package com.gardatia.sandbox.controller.control.export;

import java.io.File;

/**
 * URL visit records, written by the sandbox's network guard into urla.db or urlb.db of an import
 * dir (the ".url" marker picks the one in use); flipDbPath hands out the filled one.
 */
public class UrlCollector extends BaseCollector {

    public static synchronized String flipDbPath() {
        return baseFlipDbPath("urla.db", "urlb.db", ".url");
    }

    /** The same flip in the import dir of another user. */
    public static synchronized String flipDbPath(File importDir) {
        File bFile = new File(importDir, ".url");
        boolean isNormal = bFile.exists();
        File a = new File(importDir, isNormal ? "urla.db" : "urlb.db");
        File b = new File(importDir, isNormal ? "urlb.db" : "urla.db");
        return baseFilp(a, b, a, b, bFile);
    }
}
