// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// how far back a third-party mail account is synced (the values are the rows of the range list).
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SyncRange implements WireEnum {
    OneDay(0), ThreeDays(1), OneWeek(2), TwoWeeks(3), OneMonth(4), All(5);

    public static final ProtoAdapter<SyncRange> ADAPTER = ProtoAdapter.newEnumAdapter(SyncRange.class);

    private final int value;

    SyncRange(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static SyncRange fromValue(int value) {
        for (SyncRange item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
