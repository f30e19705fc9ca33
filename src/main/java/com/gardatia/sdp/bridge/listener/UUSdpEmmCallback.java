package com.gardatia.sdp.bridge.listener;

import android.net.VpnService;

import java.util.List;

/**
 * Hooks around the VPN lifecycle. beforeEstablish lets the host adjust the builder first.
 */
public interface UUSdpEmmCallback {
    /**
     * vpn 启动完毕
     * @param code 启动返回码
     */
    void onVpnStart(int code);

    /**
     * vpn 关闭
     */
    void onVpnStop();

    /**
     * 在vpn建立之前回调
     * @param builder VPN 构造器
     * @param allowedApplications 需要使用vpn共享的应用包名列表
     */
    void beforeEstablish(VpnService.Builder builder, List<String> allowedApplications);
}
