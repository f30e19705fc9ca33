/*
 * Clears bookmarks or imports bookmark JSON through the same JSON import that URL lists use, under
 * the key "m".
 */
package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class BwBookmarkImpl {

    public static boolean clearAll() {
        return ControllerApi.clearBookmark(AppEnv.getContext());
    }

    public static boolean setBookmark(String json) {
        return ControllerApi.importJson(AppEnv.getContext(), "m", json);
    }

}
