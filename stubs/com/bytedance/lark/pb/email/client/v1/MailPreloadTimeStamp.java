// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// how many days of mail are cached for offline reading (0: none).
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MailPreloadTimeStamp implements WireEnum {
    PRELOAD_CLOSED(0), PRELOAD_ONE_WEEK(7), PRELOAD_ONE_MONTH(30), PRELOAD_THREE_MONTHS(90);

    public static final ProtoAdapter<MailPreloadTimeStamp> ADAPTER = ProtoAdapter.newEnumAdapter(MailPreloadTimeStamp.class);

    private final int value;

    MailPreloadTimeStamp(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static MailPreloadTimeStamp fromValue(int value) {
        for (MailPreloadTimeStamp item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
