/*
 * Serializable bean holding a domain resource: the string fields dport and drn and the int drt.
 * HeartInfo and LoginRspInfo keep lists of it, and FWExtInfo keeps an array.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class DomainResource implements Serializable {

    static {
        Covode.recordClassIndex(191799);
    }

    /**
     * A String rather than an int, so it keeps whatever text was supplied.
     */
    private String dport;
    private String drn;
    private int drt;

    public String getDport() {
        return dport;
    }

    public String getDrn() {
        return drn;
    }

    public int getDrt() {
        return drt;
    }

    public void setDport(String dport) {
        this.dport = dport;
    }

    public void setDrn(String drn) {
        this.drn = drn;
    }

    public void setDrt(int drt) {
        this.drt = drt;
    }
}
