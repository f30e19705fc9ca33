/*
 * Response bean whose appNewVersion list holds full AppInfo entries, the same parcelable model the
 * list and detail beans use; the list is null until set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * @Summary 更新接口使用的bean实体类
 */
public class AppNewVersionBean extends BaseResponseBean{

    private List<AppInfo> appNewVersion;

    static {
        Covode.recordClassIndex(190509);
    }

    public List<AppInfo> getAppNewVersion() {
        return appNewVersion;
    }

    public void setAppNewVersion(List<AppInfo> appNewVersion) {
        this.appNewVersion = appNewVersion;
    }
}
