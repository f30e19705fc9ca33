// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a mail's priority, numbered as the X-Priority header numbers it.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PriorityType implements WireEnum {
    HIGH(1), NORMAL(3), LOW(5);

    public static final ProtoAdapter<PriorityType> ADAPTER = ProtoAdapter.newEnumAdapter(PriorityType.class);

    private final int value;

    PriorityType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static PriorityType fromValue(int value) {
        for (PriorityType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
