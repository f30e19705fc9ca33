// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the base of its modules.
package com.android.ttcjpaysdk.base.service;

/** A module of the SDK, looked up in CJPayServiceManager. */
public interface ICJPayService {
}
