package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

/**
 * File encryption modes: {@link #value} goes into parcels and the isolate key setup, {@link #res}
 * is the JSON and setting name.
 */
public enum FileEncryptType {
    None(0, "none"),
    Aes256(1, "aes256");

    static {
        Covode.recordClassIndex(190280);
    }

    public final int value;
    public final String res;

    FileEncryptType(int value, String res) {
        this.value = value;
        this.res = res;
    }

    /**
     * Case is ignored; null or an unknown name gives None.
     */
    public static FileEncryptType getType(String res) {
        for (FileEncryptType type : values()) {
            if (type.res.equalsIgnoreCase(res)) {
                return type;
            }
        }
        return None;
    }

    public static boolean isValid(FileEncryptType type) {
        return type != null && type != None;
    }
}
