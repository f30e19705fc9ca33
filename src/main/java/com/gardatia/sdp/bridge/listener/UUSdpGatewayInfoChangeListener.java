/*
 * Lets a caller receive the full replacement list of backup gateways.
 */
package com.gardatia.sdp.bridge.listener;

import com.gardatia.sdp.bridge.bean.info.UUSdpGatewayInfo;

import java.util.ArrayList;

public interface UUSdpGatewayInfoChangeListener {
    /**
     * 备用网关发生变化时回调
     */
    public void onGatewayInfoChange(ArrayList<UUSdpGatewayInfo> gatewayInfos);
}
