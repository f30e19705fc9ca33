package com.gardatia.sdp.proguard;

import java.util.ArrayList;

/**
 * Addresses given to the native tunnel, written as one comma-separated list.
 */
public class AddressList extends ArrayList<String> {
    @Override
    public String toString() {
        return android.text.TextUtils.join(",", this);
    }
}
