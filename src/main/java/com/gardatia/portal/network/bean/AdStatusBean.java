/*
 * Response bean that adds one integer ad status to the fields inherited from BaseResponseBean; the
 * status is 0 until set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class AdStatusBean extends BaseResponseBean {

    private int adStatus;

    static {
        Covode.recordClassIndex(190499);
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }
}
