package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * Reply of the client URL list.
 */
public class MBSUrlListRspBean extends MBSBaseRspBean {
    private List<MBSUrlInfo> data;

    static {
        Covode.recordClassIndex(64039);
    }

    public List<MBSUrlInfo> getData() {
        return data;
    }
}
