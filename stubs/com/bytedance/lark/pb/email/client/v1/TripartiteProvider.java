// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the mail providers whose IMAP and SMTP servers are known.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TripartiteProvider implements WireEnum {
    Tencent(1), NetEase(2), Ali(3);

    public static final ProtoAdapter<TripartiteProvider> ADAPTER = ProtoAdapter.newEnumAdapter(TripartiteProvider.class);

    private final int value;

    TripartiteProvider(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static TripartiteProvider fromValue(int value) {
        for (TripartiteProvider item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
