// Stand-in for the client core's protocol enum (com.ss.android.lark.pb.mails), which no registry serves:
// what a third-party client authorization code is for (the last is named by the user).
package com.ss.android.lark.pb.mails;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthorizationCodeUsageCategory implements WireEnum {
    IOS_MAIL(1), OUTLOOK(2), THUNDERBIRD(3), CUSTOM(4);

    public static final ProtoAdapter<AuthorizationCodeUsageCategory> ADAPTER = ProtoAdapter.newEnumAdapter(AuthorizationCodeUsageCategory.class);

    private final int value;

    AuthorizationCodeUsageCategory(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Null for a number no constant has. */
    public static AuthorizationCodeUsageCategory fromValue(int value) {
        for (AuthorizationCodeUsageCategory item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
