/*
 * Mutable, serializable holder of transport tuning integers. Each value starts at a preset default
 * and has a plain getter and setter with no validation, so zero or negative values are stored as
 * given.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class TransportConfig implements Serializable {
    static {
        Covode.recordClassIndex(192275);
    }

    /**
     * Held as an int rather than a boolean and defaults to 1, so any integer is accepted.
     */
    private int nodelay = 1;
    private int interval = 100;
    /**
     * resend and nc both default to 0.
     */
    private int resend = 0;
    private int nc = 0;
    /**
     * Send and receive windows share a default of 32, but their setters change each one
     * independently.
     */
    private int sndwnd = 32;
    private int rcvwnd = 32;
    private int mtu = 1300;
    private int minrto = 100;
    private int timeout = 15000;

    public int getInterval() {
        return interval;
    }

    public int getMinrto() {
        return minrto;
    }

    public int getMtu() {
        return mtu;
    }

    public int getNc() {
        return nc;
    }

    public int getNodelay() {
        return nodelay;
    }

    public int getRcvwnd() {
        return rcvwnd;
    }

    public int getResend() {
        return resend;
    }

    public int getSndwnd() {
        return sndwnd;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * All setters assign directly, so callers must supply values the consuming transport can
     * accept.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinrto(int minrto) {
        this.minrto = minrto;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setNc(int nc) {
        this.nc = nc;
    }

    public void setNodelay(int nodelay) {
        this.nodelay = nodelay;
    }

    public void setRcvwnd(int rcvwnd) {
        this.rcvwnd = rcvwnd;
    }

    public void setResend(int resend) {
        this.resend = resend;
    }

    public void setSndwnd(int sndwnd) {
        this.sndwnd = sndwnd;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
