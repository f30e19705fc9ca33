/*
 * Holds a log-policy payload in two plain layers: the outer object owns one DataBean through data,
 * and DataBean carries a code, an id and a timestamp as longs plus the content as a String.
 * Nothing here parses, checks or derives values, so callers read back exactly what was set.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

public class GetLogPolicyBean {
    /**
     * Package-private rather than private, so any class in com.welnetra.net.sdk.bean can read or
     * replace it without the accessors.
     */
    DataBean data;

    static {
        // Runs once when the class is initialized and passes only a constant to
        // Covode.recordClassIndex; it reads no bean field.
        Covode.recordClassIndex(64018);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unset long fields read 0 and policyContent reads null, so from this bean alone a zero cannot
     * be told apart from an absent value.
     */
    public static class DataBean{
        private long policyCode;
        private String policyContent;
        private long policyId;
        private long timestamp;

        static {
            Covode.recordClassIndex(64019);
        }

        public long getPolicyCode() {
            return policyCode;
        }

        public String getPolicyContent() {
            return policyContent;
        }

        public long getPolicyId() {
            return policyId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setPolicyCode(long policyCode) {
            this.policyCode = policyCode;
        }

        public void setPolicyContent(String policyContent) {
            this.policyContent = policyContent;
        }

        public void setPolicyId(long policyId) {
            this.policyId = policyId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
