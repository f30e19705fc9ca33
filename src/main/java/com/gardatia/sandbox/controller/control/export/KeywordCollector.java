package com.gardatia.sandbox.controller.control.export;

/**
 * Keyword hits, written by the sandbox apps' input audit into keya.db or keyb.db of the import
 * dir (the ".key" marker picks the one in use); flipDbPath hands out the filled one.
 */
public class KeywordCollector extends BaseCollector {

    public static synchronized String flipDbPath() {
        return baseFlipDbPath("keya.db", "keyb.db", ".key");
    }
}
