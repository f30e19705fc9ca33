package com.bytedance.ee.bear.drive.core;

import com.bytedance.ee.bear.browser.plugin.BasePlugin;

/** A plugin of the drive preview. */
public abstract class AbsDrivePlugin extends BasePlugin<DriveHost> {
    /** The host's ability of this class, or null when the host has none. */
    protected <T> T getHostAbilityOrNull(Class<T> cls) {
        return getHost().getAbility(cls);
    }
}
