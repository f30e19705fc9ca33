// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the events its pages post to each other.
package com.android.ttcjpaysdk.base.framework.event;

/** An event the SDK's pages post to each other through CJPayNotificationCenter. */
public class CJPayEvent {
}
