/*
 * Serializable bean pairing an array of DomainResource with an int ea.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class FWExtInfo implements Serializable {

    static {
        Covode.recordClassIndex(191802);
    }

    /**
     * Null until setDomains is called, and the array is kept by reference.
     */
    private DomainResource[] domains;

    /**
     * Explicitly starts at 0, the same as the int default.
     */
    private int ea = 0;

    public DomainResource[] getDomains() {
        return domains;
    }

    public int getEa() {
        return ea;
    }

    public void setDomains(DomainResource[] domains) {
        this.domains = domains;
    }

    public void setEa(int ea) {
        this.ea = ea;
    }
}
