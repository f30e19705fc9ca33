// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: an event of its pages (see CJPayEvent).
package com.android.ttcjpaysdk.base.framework.event;

public class CreditPayNotifyEvent extends CJPayEvent {
    public final String code;
    public final String amount;
    public final String successDesc;

    public CreditPayNotifyEvent(String code, String amount, String successDesc) {
        this.code = code;
        this.amount = amount;
        this.successDesc = successDesc;
    }
}
