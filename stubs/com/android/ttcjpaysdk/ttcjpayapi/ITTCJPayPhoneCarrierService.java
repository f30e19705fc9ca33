// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the host app's phone carrier lookup.
package com.android.ttcjpaysdk.ttcjpayapi;

/** The host app's phone carrier lookup. */
public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    void getMaskedPhoneInfo(OnTTCJPayMaskedPhoneResult result);
}
