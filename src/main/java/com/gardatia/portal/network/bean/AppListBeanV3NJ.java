/*
 * Response bean whose nested data object holds a hasmore integer and a list of AppInfosBean
 * entries, each a flat set of 26 application fields with getters and setters. It is independent of
 * AppInfo: field names and types differ, and no conversion between them exists here. A caller
 * reaches the entries through getData and then getAppInfos, and either step may return null. None
 * of the nested types is Parcelable or Serializable.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class AppListBeanV3NJ extends BaseResponseBean {

    /**
     * Null until set; check it before calling getAppInfos.
     */
    private DataBean data;

    static {
        Covode.recordClassIndex(190506);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer AppListBeanV3NJ instance; it only
     * groups the list and its flag.
     */
    public static class DataBean {

        /**
         * Spelled hasmore in lower case, with accessors getHasmore and setHasmore, unlike hasMore
         * in AppListBean. The integer is stored as received and is 0 until set.
         */
        private int hasmore;
        /**
         * Null until set. It may also be empty, so iterate only after checking both.
         */
        private List<AppInfosBean> appInfos;

        static {
            Covode.recordClassIndex(190507);
        }

        public int getHasmore() {
            return hasmore;
        }

        public void setHasmore(int hasmore) {
            this.hasmore = hasmore;
        }

        public List<AppInfosBean> getAppInfos() {
            return appInfos;
        }

        public void setAppInfos(List<AppInfosBean> appInfos) {
            this.appInfos = appInfos;
        }

        /**
         * One application entry. Its 26 fields match those of
         * AppNewVersionBeanV3NJ.DataBean.UpdateAppsBean, but the two are separate types with no
         * shared parent. A field change in one does not carry over to the other.
         */
        public static class AppInfosBean {

            private String versionCode;
            /**
             * An int here, where AppInfo keeps appProperty as a String, so moving values between
             * them needs a conversion.
             */
            private int appProperty;
            /**
             * A long, like the other time fields deployTime and updateTime; it is 0 until set.
             */
            private long updateTime;
            private String appName;
            /**
             * Numeric file ID. AppInfo holds its file IDs (appFid, iconFid) as strings, which are
             * the form getAppUrl and getIconUrl concatenate.
             */
            private long fileId;
            private int itune;
            private String engineVersion;
            private long deployTime;
            private String appEnName;
            private int forceUpgrade;
            private String pkgName;
            private int platform;
            /**
             * Plays the part that md5 plays in AppInfo, under a different name.
             */
            private String fileMd5;
            /**
             * Named downloadCounts, plural, unlike downloadCount in AppInfo.
             */
            private int downloadCounts;
            private int dlpType;
            /**
             * Numeric icon file ID, the counterpart of the string iconFid in AppInfo.
             */
            private long iconFileId;
            private String updateDesc;
            private String appAbstract;
            /**
             * An int here, while AppInfo keeps appSize as a String.
             */
            private int appSize;
            private String versionName;
            private String urlScheme;
            private String ituneUrl;
            private String osLimit;
            private int status;
            private String publisher;
            /**
             * A long, the same type as appId in AppInfo, so it can be copied without conversion.
             */
            private long appId;

            static {
                Covode.recordClassIndex(190508);
            }

            public String getAppAbstract() {
                return appAbstract;
            }

            public void setAppAbstract(String appAbstract) {
                this.appAbstract = appAbstract;
            }

            public int getAppSize() {
                return appSize;
            }

            public void setAppSize(int appSize) {
                this.appSize = appSize;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public String getUrlScheme() {
                return urlScheme;
            }

            public void setUrlScheme(String urlScheme) {
                this.urlScheme = urlScheme;
            }

            public String getItuneUrl() {
                return ituneUrl;
            }

            public void setItuneUrl(String ituneUrl) {
                this.ituneUrl = ituneUrl;
            }

            public String getOsLimit() {
                return osLimit;
            }

            public void setOsLimit(String osLimit) {
                this.osLimit = osLimit;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getPublisher() {
                return publisher;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public long getAppId() {
                return appId;
            }

            public void setAppId(long appId) {
                this.appId = appId;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public int getAppProperty() {
                return appProperty;
            }

            public void setAppProperty(int appProperty) {
                this.appProperty = appProperty;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public long getFileId() {
                return fileId;
            }

            public void setFileId(long fileId) {
                this.fileId = fileId;
            }

            public int getItune() {
                return itune;
            }

            public void setItune(int itune) {
                this.itune = itune;
            }

            public String getEngineVersion() {
                return engineVersion;
            }

            public void setEngineVersion(String engineVersion) {
                this.engineVersion = engineVersion;
            }

            public long getDeployTime() {
                return deployTime;
            }

            public void setDeployTime(long deployTime) {
                this.deployTime = deployTime;
            }

            public String getAppEnName() {
                return appEnName;
            }

            public void setAppEnName(String appEnName) {
                this.appEnName = appEnName;
            }

            public int getForceUpgrade() {
                return forceUpgrade;
            }

            public void setForceUpgrade(int forceUpgrade) {
                this.forceUpgrade = forceUpgrade;
            }

            public String getPkgName() {
                return pkgName;
            }

            public void setPkgName(String pkgName) {
                this.pkgName = pkgName;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public String getFileMd5() {
                return fileMd5;
            }

            public void setFileMd5(String fileMd5) {
                this.fileMd5 = fileMd5;
            }

            public int getDownloadCounts() {
                return downloadCounts;
            }

            public void setDownloadCounts(int downloadCounts) {
                this.downloadCounts = downloadCounts;
            }

            public int getDlpType() {
                return dlpType;
            }

            public void setDlpType(int dlpType) {
                this.dlpType = dlpType;
            }

            public long getIconFileId() {
                return iconFileId;
            }

            public void setIconFileId(long iconFileId) {
                this.iconFileId = iconFileId;
            }

            public String getUpdateDesc() {
                return updateDesc;
            }

            public void setUpdateDesc(String updateDesc) {
                this.updateDesc = updateDesc;
            }
        }
    }
}
