// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the host's
// listener of the real-name password page, which no host registers here.
package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

public final class RealNamePasswordCallbackHolder {
    private RealNamePasswordCallbackHolder() {
    }

    public static TTCJPayRealNamePasswordCallback getCallback() {
        return null;
    }
}
