/*
 * Carries every input of one login as a serializable bean that is filled through setters and read
 * through getters, with no checks or logic of its own. Most fields start with a usable default, so
 * a caller need only set what it changes: algorithm 0, timeout 15, no retries, no reconnect, main
 * account, breaking the previous session with a kick message, no progress bar, a built-in VPN
 * prompt and an empty shared-app list. String fields without an initializer, such as userName,
 * password and ticket, stay null until set.
 */
package com.gardatia.sdp.bridge.bean.req;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;
import java.util.ArrayList;

public class UUSdpLoginRequestInfo implements Serializable {
    /*扩展参数pcc*/
    private String cid;
    /*密码类型*/
    private int type;
    /*扩展参数*/
    private String pcc;
    /*密码算法，默认0*/
    private int algorithm = 0;
    /*用户名*/
    private String userName;
    /*用户密码*/
    private String password;
    /*sdp服务名*/
    private String sdpName;
    /*超时时间*/
    private int timeout = 15;
    /**
     * 客户端版本号
     */
    private String clientVersion;
    /**
     * 票据
     */
    private String ticket;
    /*网络连接失败重试次数，默认0*/
    private int retryCount = 0;

    /**
     * 断网重连 默认false
     */
    private boolean reConnect = false;

    /**
     * 是否是主账户 默认true
     */
    private boolean main = true;

    /**
     * 是否需要踢下线(当前账户的上一个账户) 默认true
     */
    private boolean breakCurrent = true;

    /**
     * 踢下线弹框提示
     */
    private boolean showKickMsg = true;

    /**
     * 登录时是否需要显示进度条
     */
    private boolean showProgressBar = false;

    /**
     * vpn 权限申请提示语
     */
    private String vpnTip = "VPN权限申请提示语";

    /**
     * vpn 共享应用列表
     */
    private ArrayList<String> allowedApplications = new ArrayList<>();

    static {
        // Runs once, when the class is first initialized, and hands Covode.recordClassIndex a
        // fixed index.
        Covode.recordClassIndex(191883);
    }


    public int getAlgorithm() {
        return algorithm;
    }

    public ArrayList<String> getAllowedApplications() {
        // Returns the stored list itself, not a copy, so adding package names to the result
        // changes this request directly.
        return allowedApplications;
    }

    public String getCid() {
        return cid;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPassword() {
        return password;
    }

    public String getPcc() {
        return pcc;
    }

    public int getRetryCount() {
        // Returns 0 until setRetryCount is called.
        return retryCount;
    }

    public String getSdpName() {
        return sdpName;
    }

    public String getTicket() {
        return ticket;
    }

    public int getTimeout() {
        // Returns 15 unless setTimeout has been called.
        return timeout;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getVpnTip() {
        // Returns the built-in prompt text until setVpnTip replaces it, and returns null if null
        // was set.
        return vpnTip;
    }

    public boolean isBreakCurrent() {
        return breakCurrent;
    }

    public boolean isMain() {
        return main;
    }

    public boolean isReConnect() {
        return reConnect;
    }

    public boolean isShowKickMsg() {
        return showKickMsg;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setAllowedApplications(ArrayList<String> allowedApplications) {
        // Replaces the list reference as given, so passing null makes getAllowedApplications
        // return null instead of the default empty list.
        this.allowedApplications = allowedApplications;
    }

    public void setBreakCurrent(boolean breakCurrent) {
        this.breakCurrent = breakCurrent;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcc(String pcc) {
        this.pcc = pcc;
    }

    public void setReConnect(boolean reConnect) {
        this.reConnect = reConnect;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSdpName(String sdpName) {
        this.sdpName = sdpName;
    }

    public void setShowKickMsg(boolean showKickMsg) {
        this.showKickMsg = showKickMsg;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTimeout(int timeout) {
        // Stores any int as given, including zero or negative values, with no range check.
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVpnTip(String vpnTip) {
        this.vpnTip = vpnTip;
    }
}
