/*
 * Plain data holder for one app policy entry, with short field names kept as they stand and a
 * getter for each field.
 */
package com.gardatia.sdp.bridge.bean.info;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;

public class AppPolicyDetail {
    private String ac;
    private int acf;
    private int af;
    /**
     * The ipv4 and ipv6 lists are typed as Object and are stored and returned by reference, so
     * changes made through a getter's result show up in this object.
     */
    private ArrayList<Object> ipv4;
    private ArrayList<Object> ipv6;
    private String pkn;
    /**
     * dlp starts at 0 and has a getter but no setter, so no method of this class changes it.
     */
    private int dlp = 0;

    static {
        Covode.recordClassIndex(191871);
    }

    public String getAc() {
        return this.ac;
    }

    public int getAcf() {
        return this.acf;
    }

    public int getAf() {
        return this.af;
    }

    public int getDlp() {
        return this.dlp;
    }

    public ArrayList<Object> getIpv4() {
        return this.ipv4;
    }

    public ArrayList<Object> getIpv6() {
        return this.ipv6;
    }

    public String getPkn() {
        return this.pkn;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setAcf(int acf) {
        this.acf = acf;
    }

    public void setAf(int af) {
        this.af = af;
    }

    public void setIpv4(ArrayList<Object> ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIpv6(ArrayList<Object> ipv6) {
        this.ipv6 = ipv6;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }
}
