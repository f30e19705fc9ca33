package com.bytedance.ee.bear.contract.drive.sdk.entity.menu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The "more" menus handed from a drive page to the page that opens in its place, by the shadow file's id. */
public final class MoreMenuRegistry {
    private static final MoreMenuRegistry INSTANCE = new MoreMenuRegistry();
    private final Map<String, MoreMenuManager> managers = new ConcurrentHashMap<>();

    public static MoreMenuRegistry getInstance() {
        return INSTANCE;
    }

    /** A null manager drops what was kept under uuid. */
    public void register(String uuid, MoreMenuManager manager) {
        if (manager == null) {
            managers.remove(uuid);
        } else {
            managers.put(uuid, manager);
        }
    }
}
