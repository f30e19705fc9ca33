// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: an event of its pages (see CJPayEvent).
package com.android.ttcjpaysdk.base.framework.event;

import java.util.Map;

public class NationalitySelectedEvent extends CJPayEvent {
    public final Map<String, String> params;

    public NationalitySelectedEvent(Map<String, String> params) {
        this.params = params;
    }
}
