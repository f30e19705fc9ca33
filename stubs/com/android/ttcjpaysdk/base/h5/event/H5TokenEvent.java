// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: an event of its pages (see CJPayEvent).
package com.android.ttcjpaysdk.base.h5.event;

import com.android.ttcjpaysdk.base.framework.event.CJPayEvent;

public class H5TokenEvent extends CJPayEvent {
    public final String token;

    public H5TokenEvent(String token) {
        this.token = token;
    }
}
