// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: an event of its pages (see CJPayEvent).
package com.android.ttcjpaysdk.base.framework.event;

public class ServiceCancelEvent extends CJPayEvent {
}
