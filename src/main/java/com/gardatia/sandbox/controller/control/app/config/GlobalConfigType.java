package com.gardatia.sandbox.controller.control.app.config;

/** The items of the global app config, by their JSON names. */
public enum GlobalConfigType {
    None("none"),
    Clipboard("clipboard"),
    Sdp("sdp");

    public final String _res;

    GlobalConfigType(String res) {
        this._res = res;
    }

    /** None for a name with no item. */
    public static GlobalConfigType getType(String res) {
        for (GlobalConfigType type : values()) {
            if (type._res.equals(res)) {
                return type;
            }
        }
        return None;
    }
}
