package com.android.emm.uunetprotocol.base;

/**
 * Whether a list lets a URL, network or app through. value is the list's bw code, stored in the
 * info table of a list database and sent across processes: 1 black, 2 white.
 */
public enum BlockType {
    None(0),
    Black(1),
    White(2);

    public final int value;

    BlockType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes give None.
     */
    public static BlockType valueOf(int value) {
        for (BlockType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
