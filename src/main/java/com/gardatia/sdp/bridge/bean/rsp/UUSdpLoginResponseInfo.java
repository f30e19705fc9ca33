/*
 * Holds the result of a login as a serializable bean that is filled through setters and read back
 * through getters. Besides user data, it carries backup gateway entries, update data, mobile check
 * values, access entries and a ticket. The two lists and all object and String fields stay null
 * until set, and the int fields default to 0 except vct, which starts at 60.
 */
package com.gardatia.sdp.bridge.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.bean.info.UUSdpAccessInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpGatewayInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpUpdateInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UUSdpLoginResponseInfo implements Serializable {
    /*用户信息*/
    private UUSdpUserInfo userInfo;
    /*扩展参数*/
    private String extendParam;
    /**
     * 备用网关信息列表
     */
    private ArrayList<UUSdpGatewayInfo> gis;
    private UUSdpUpdateInfo updateInfo;
    /*手机校验码*/
    private String mpc;
    /*手机校验码需求标识*/
    private int mpf;
    /*手机号码的位数*/
    private int mpl;
    private ArrayList<UUSdpAccessInfo> accessInfo;
    /*接口版本*/
    private int v = 0;
    /*票据*/
    private String ticket;
    /*更新检测时间*/
    private int vct = 60;

    static {
        // Runs once at class initialization with a fixed index.
        Covode.recordClassIndex(191886);
    }


    public ArrayList<UUSdpAccessInfo> getAccessInfo() {
        // Returns the list reference as stored, so callers see and can change the same list, and
        // returns null if setAccessInfo was never called.
        return accessInfo;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public ArrayList<UUSdpGatewayInfo> getGis() {
        // Follows the same rules as getAccessInfo: it returns the stored list itself, or null
        // before setGis.
        return gis;
    }

    public String getMpc() {
        return mpc;
    }

    public int getMpf() {
        return mpf;
    }

    public int getMpl() {
        return mpl;
    }

    public String getTicket() {
        return ticket;
    }

    public UUSdpUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public UUSdpUserInfo getUserInfo() {
        return userInfo;
    }

    public int getV() {
        return v;
    }

    public int getVct() {
        // Returns 60 unless setVct has been called.
        return vct;
    }

    public void setAccessInfo(ArrayList<UUSdpAccessInfo> accessInfo) {
        this.accessInfo = accessInfo;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public void setGis(ArrayList<UUSdpGatewayInfo> gis) {
        this.gis = gis;
    }

    public void setMpc(String mpc) {
        this.mpc = mpc;
    }

    public void setMpf(int mpf) {
        this.mpf = mpf;
    }

    public void setMpl(int mpl) {
        this.mpl = mpl;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUpdateInfo(UUSdpUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUserInfo(UUSdpUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setVct(int vct) {
        this.vct = vct;
    }
}
