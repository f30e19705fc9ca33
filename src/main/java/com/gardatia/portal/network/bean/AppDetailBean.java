/*
 * Response bean that carries a single AppInfo next to the fields inherited from BaseResponseBean;
 * app stays null until set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class AppDetailBean extends BaseResponseBean {

    static {
        Covode.recordClassIndex(190502);
    }

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    private AppInfo app;

}
