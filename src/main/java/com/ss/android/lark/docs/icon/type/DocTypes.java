package com.ss.android.lark.docs.icon.type;

/** Document types whose handling differs from the rest. */
public enum DocTypes {
    /** The folder type: removing a folder is moving its node, checked against the folder's permission. */
    ExcludedType(0);

    private final int value;

    DocTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
