package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

/**
 * VPN schemes of an app. {@link #value} is also the constant's ordinal, since the VPN dialog
 * indexes values() with it.
 */
public enum VpnScheme {
    None(0, "none"),
    SangFor(1, "sangfor"),
    Gateway(2, "gateway"),
    Upn(3, "upn"),
    Tpc(4, "tpc");

    static {
        Covode.recordClassIndex(190291);
    }

    public final int value;
    public final String res;

    VpnScheme(int value, String res) {
        this.value = value;
        this.res = res;
    }

    /**
     * Case is ignored; null or an unknown name gives None.
     */
    public static VpnScheme getType(String res) {
        for (VpnScheme scheme : values()) {
            if (scheme.res.equalsIgnoreCase(res)) {
                return scheme;
            }
        }
        return None;
    }

    public static boolean isValid(VpnScheme scheme) {
        return scheme != null && scheme != None;
    }
}
