/*
 * Supplies the list of installed apps for a given user type on request.
 */
package com.gardatia.sdp.bridge.listener;

import java.util.List;

public interface UUAppCheckListener {
    /**
     * 获取安装的app列表
     */
    List<String> loadAllApp(int userType);
}
