package com.gardatia.sandbox.controller.type;

/** The toasts of a refused start whose text the host may set, by the values the SDK sends. */
public enum ToastType {
    SANDBOX_DISABLE(1),
    APP_DISABLE_NO_PERMS(2),
    APP_DISABLE_FORBIDDEN(3),
    APP_DISABLE_RANGE_ZONE(4),
    APP_DISABLE_RANGE_TIME(5),
    APP_DISABLE_VPN(6);

    public final int value;

    ToastType(int value) {
        this.value = value;
    }

    /** Null for an unknown value. */
    public static ToastType valueOf(int value) {
        for (ToastType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
