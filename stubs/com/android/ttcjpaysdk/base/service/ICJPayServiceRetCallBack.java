// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a module's result callback.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayServiceRetCallBack {
    void onResult(String result, byte[] bytes);
}
