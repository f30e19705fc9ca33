package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

import java.util.Map;

/**
 * Reply of the pay-user check; data holds "isPayUser" as text.
 */
public class MBSCheckPayRspBean extends MBSBaseRspBean {
    private Map data;

    static {
        Covode.recordClassIndex(64031);
    }

    public Map getData() {
        return data;
    }
}
