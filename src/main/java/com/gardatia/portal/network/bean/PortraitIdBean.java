/*
 * Response carrying one portrait URL string next to the shared BaseResponseBean fields, with no
 * check on its format.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class PortraitIdBean extends BaseResponseBean {

    private String portraitUrl;

    static {
        Covode.recordClassIndex(190538);
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
