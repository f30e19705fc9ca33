// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: an event of its pages (see CJPayEvent).
package com.android.ttcjpaysdk.base.h5.event;

import com.android.ttcjpaysdk.base.framework.event.CJPayEvent;

public class H5NotificationEvent extends CJPayEvent {
    public final String data;
    public final String type;

    public H5NotificationEvent(String data, String type) {
        this.data = data;
        this.type = type;
    }
}
