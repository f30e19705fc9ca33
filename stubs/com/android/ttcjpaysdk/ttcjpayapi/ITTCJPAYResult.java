// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the outcome of a pay.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/** The outcome of a pay: its code and the data that came with it. */
public interface ITTCJPAYResult {
    int getCode();

    Map<String, String> getCallBackInfo();
}
