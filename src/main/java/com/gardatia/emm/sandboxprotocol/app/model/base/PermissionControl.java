package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

/**
 * Control of one permission item. The JSON "ctl" and the parcel carry {@link #value}.
 */
public enum PermissionControl {
    None(0),
    Allow(1),
    Forbidden(2),
    List(3),
    Prompt(4),
    Fake(5);

    static {
        Covode.recordClassIndex(190287);
    }

    public final int value;

    PermissionControl(int value) {
        this.value = value;
    }

    /**
     * Every control but Allow and None restricts the app.
     */
    public boolean isActive() {
        return this != Allow && this != None;
    }

    public static boolean isValid(PermissionControl control) {
        return control != null && control != None;
    }

    /**
     * An unknown value gives None, which isValid rejects.
     */
    public static PermissionControl valueOfJson(int value) {
        for (PermissionControl control : values()) {
            if (control.value == value) {
                return control;
            }
        }
        return None;
    }
}
