// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the integrated counter's process.
package com.android.ttcjpaysdk.base.service.bean;

/** The integrated counter's current pay process. */
public class CJPayProcessInfoBean {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
