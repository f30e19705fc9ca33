/*
 * Holds the metadata of one application and lets it move between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor, reached through CREATOR, copy all 27
 * fields in one fixed order, so the two must change together. equals decides identity by names,
 * versions, file IDs, sort value and ID. hashCode uses a subset of those fields, so equal objects
 * always hash alike. getAppUrl and getIconUrl return a stored path when one is set and otherwise
 * build a file-server query from the matching file ID.
 */
package com.gardatia.portal.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.portal.network.Apis;

/**
 * @Description: 描述应用信息的javabean。
 */
public class AppInfo implements Parcelable {

    static {
        Covode.recordClassIndex(190503);
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * AppInfo from the bytes writeToParcel produced, and newArray to make a typed array whose
     * slots all start null.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    private String versionCode;
    private String versionName;
    private long modifiedTime;
    /**
     * File ID used by getIconUrl when appIconPath is empty; it is also compared in equals.
     */
    private String iconFid;
    private String appDesc;
    private String minVersion;
    private long appId;
    private String appName;
    private int appSort;
    private String appSize;
    private String pkgName;
    private String newFeatures;
    /**
     * File ID used by getAppUrl when appPath is empty; it is also compared in equals.
     */
    private String appFid;
    private String appPolicyConfig;
    private long timestamp;
    private String appCategoryName;
    private String publisher;
    private String md5;
    private int appStatus;
    private int localAppState;
    private int downloadCount;
    private String appProperty;
    private int platform;
    private long publishDate;
    private long appPropertyTime;
    /**
     * When non-empty, appPath and appIconPath are returned as they are by getAppUrl and getIconUrl
     * instead of a URL built from appFid or iconFid.
     */
    private String appPath;
    private String appIconPath;

    /**
     * Leaves every string null and every number 0; fields are filled afterwards through the
     * setters.
     */
    public AppInfo() {

    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. If one of the
     * two lists changes without the other, every later read is shifted and yields wrong values.
     * For example, moving appId (a long) after appName (a String) in writeToParcel alone makes
     * this constructor read appName from bytes that hold a long.
     */
    protected AppInfo(Parcel in) {
        versionCode = in.readString();
        versionName = in.readString();
        modifiedTime = in.readLong();
        iconFid = in.readString();
        appDesc = in.readString();
        minVersion = in.readString();
        appId = in.readLong();
        appName = in.readString();
        appSort = in.readInt();
        appSize = in.readString();
        pkgName = in.readString();
        newFeatures = in.readString();
        appFid = in.readString();
        appPolicyConfig = in.readString();
        timestamp = in.readLong();
        appCategoryName = in.readString();
        publisher = in.readString();
        md5 = in.readString();
        appStatus = in.readInt();
        localAppState = in.readInt();
        downloadCount = in.readInt();
        appProperty = in.readString();
        platform = in.readInt();
        publishDate = in.readLong();
        appPropertyTime = in.readLong();
        appPath = in.readString();
        appIconPath = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor; the parcel carries only strings and
     * numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when appName, pkgName, versionName, versionCode, iconFid and appFid
     * all match and appSort and appId are the same. Other fields such as md5, appStatus or the
     * paths are ignored. The getClass check means a subclass instance never equals a plain
     * AppInfo. TextUtils.equals counts two nulls as equal but a null and an empty string as
     * different.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;

        AppInfo other = (AppInfo) obj;
        if (TextUtils.equals(appName, other.appName)
                && TextUtils.equals(pkgName, other.pkgName)
                && TextUtils.equals(versionName, other.versionName)
                && TextUtils.equals(versionCode, other.versionCode)
                && TextUtils.equals(iconFid, other.iconFid) && TextUtils.equals(appFid, other.appFid)
                && this.appSort == other.appSort && this.appId == other.appId) {
            return true;
        }
        return false;
    }

    public String getAppCategoryName() {
        return appCategoryName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppFid() {
        return appFid;
    }

    public String getAppIconPath() {
        return appIconPath;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getAppPolicyConfig() {
        return appPolicyConfig;
    }

    public String getAppProperty() {
        return appProperty;
    }

    public long getAppPropertyTime() {
        return appPropertyTime;
    }

    public String getAppSize() {
        return appSize;
    }

    public int getAppSort() {
        return appSort;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /**
     * Returns appPath when it is non-empty. Otherwise it concatenates Apis.FILE_SERVER with the
     * user ID, company code and appFid as query parameters, without escaping. Example: appPath
     * null, userId 42, companyId "c1", appFid "f9" gives FILE_SERVER +
     * "?userId=42&companyCode=c1&fId=f9". A null appFid or companyId appears as the text null.
     */
    public String getAppUrl(String companyId, long userId) {
        return TextUtils.isEmpty(appPath) ? Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyId + "&fId=" + appFid : appPath;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getIconFid() {
        return iconFid;
    }

    /**
     * Follows the same rule as getAppUrl for the icon: a non-empty appIconPath is returned
     * unchanged, and otherwise the query ends with iconFid.
     */
    public String getIconUrl(String companyId, long userId) {
        return TextUtils.isEmpty(appIconPath) ? Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyId + "&fId=" + iconFid : appIconPath;
    }

    public int getLocalAppState() {
        return localAppState;
    }

    public String getMd5() {
        return md5;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPlatform() {
        return platform;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Combines only pkgName, versionName and versionCode. equals compares all three, so equal
     * objects always share a hash. A null or empty string adds 0. Example: pkgName "a",
     * versionName null, versionCode "1" gives 31*1+97=128, then 31*128+0=3968, then
     * 31*3968+49=123057.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((TextUtils.isEmpty(pkgName)) ? 0 : pkgName.hashCode());
        result = prime * result
                + ((TextUtils.isEmpty(versionName)) ? 0 : versionName.hashCode());
        result = prime * result
                + ((TextUtils.isEmpty(versionCode)) ? 0 : versionCode.hashCode());
        return result;
    }

    public void setAppCategoryName(String categoryName) {
        this.appCategoryName = categoryName;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppFid(String fid) {
        this.appFid = fid;
    }

    public void setAppIconPath(String appIconPath) {
        this.appIconPath = appIconPath;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppPolicyConfig(String appPolicyConfig) {
        this.appPolicyConfig = appPolicyConfig;
    }

    public void setAppProperty(String appProperty) {
        this.appProperty = appProperty;
    }

    public void setAppPropertyTime(long appPropertyTime) {
        this.appPropertyTime = appPropertyTime;
    }


    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAppSort(int appSort) {
        this.appSort = appSort;
    }

    public void setAppStatus(int status) {
        this.appStatus = status;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setIconFid(String iconFid) {
        this.iconFid = iconFid;
    }

    public void setLocalAppState(int localAppState) {
        this.localAppState = localAppState;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNewFeatures(String newFeatures) {
        this.newFeatures = newFeatures;
    }

    public void setPkgName(String packageName) {
        this.pkgName = packageName;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Writes fields in the same order and types that the Parcel constructor reads them, so a new
     * field must be added at the same position in both. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeLong(modifiedTime);
        dest.writeString(iconFid);
        dest.writeString(appDesc);
        dest.writeString(minVersion);
        dest.writeLong(appId);
        dest.writeString(appName);
        dest.writeInt(appSort);
        dest.writeString(appSize);
        dest.writeString(pkgName);
        dest.writeString(newFeatures);
        dest.writeString(appFid);
        dest.writeString(appPolicyConfig);
        dest.writeLong(timestamp);
        dest.writeString(appCategoryName);
        dest.writeString(publisher);
        dest.writeString(md5);
        dest.writeInt(appStatus);
        dest.writeInt(localAppState);
        dest.writeInt(downloadCount);
        dest.writeString(appProperty);
        dest.writeInt(platform);
        dest.writeLong(publishDate);
        dest.writeLong(appPropertyTime);
        dest.writeString(appPath);
        dest.writeString(appIconPath);
    }
}
