/*
 * Response bean for a list of applications. apps holds AppInfo entries and hasMore keeps the
 * integer received, next to the fields of BaseResponseBean. apps is null and hasMore is 0 until
 * set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;

/**
 * @Description: 描述应用列表数据的javabean。
 */
public class AppListBean extends BaseResponseBean {
    private int hasMore;
    private ArrayList<AppInfo> apps;

    static {
        Covode.recordClassIndex(190505);
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
