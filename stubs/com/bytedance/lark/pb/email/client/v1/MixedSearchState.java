// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// how far a search on the mail server has come.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MixedSearchState implements WireEnum {
    SEARCHING(1), DONE(2), FAILED(3);

    public static final ProtoAdapter<MixedSearchState> ADAPTER = ProtoAdapter.newEnumAdapter(MixedSearchState.class);

    private final int value;

    MixedSearchState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static MixedSearchState fromValue(int value) {
        for (MixedSearchState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
