/*
 * Models a response that reports app changes on top of MBSBaseRspBean: data wraps two lists, plain
 * strings under deleteApps and AppInfosBean records under updateApps, in the shape the Javadoc
 * sample below spells out. Every type here is a passive holder: each getter hands back the stored
 * field and each setter stores the given value or reference, with no validation, copying or
 * defaults beyond Java's own. A list missing from the payload therefore reads null rather than
 * empty, and callers must check for that before iterating.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * Adds only the data field; anything else the response carries comes from MBSBaseRspBean.
 */
public class MBSAppChangeRspBean extends MBSBaseRspBean {


    /**
     * data : {"deleteApps":["","","",""],"updateApps":[{"appAbstract":"","appEnName":"","appId":0,"appName":"","appProperty":0,"appSize":0,"deployTime":0,"dlpType":0,"downloadCounts":0,"engineVersion":"","fileId":0,"fileMd5":"","forceUpgrade":0,"iconFileId":0,"itune":0,"ituneUrl":"","osLimit":"","pkgName":"","platform":0,"publisher":"","status":0,"updateDesc":"","updateTime":0,"urlScheme":"","versionCode":"","versionName":""}]}
     */

    private DataBean data;

    static {
        // Runs once at class initialization and passes only a constant to Covode.recordClassIndex;
        // it touches no instance state.
        Covode.recordClassIndex(64020);
    }

    /**
     * Returns null until setData runs, so callers must check it before reaching into either list.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so replacing data swaps both lists at once.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the two change lists; they are independent, and nothing here reconciles an entry that
     * shows up in both or in neither.
     */
    public static class DataBean {
        /**
         * Entries are bare strings rather than records, so a deleted app carries no metadata in
         * this bean.
         */
        private List<String> deleteApps;
        /**
         * Each element is a full AppInfosBean; duplicates and null elements are kept exactly as
         * given.
         */
        private List<AppInfosBean> updateApps;

        static {
            Covode.recordClassIndex(64021);
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this bean.
         */
        public List<String> getDeleteApps() {
            return deleteApps;
        }

        public List<AppInfosBean> getUpdateApps() {
            return updateApps;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getDeleteApps.
         */
        public void setDeleteApps(List<String> deleteApps) {
            this.deleteApps = deleteApps;
        }

        public void setUpdateApps(List<AppInfosBean> updateApps) {
            this.updateApps = updateApps;
        }

        /**
         * Flat record of one updated app. It is a separate class from
         * MBSApplistRspBean.DataBean.AppInfosBean even though the fields match, so an instance of
         * one cannot be passed where the other is expected.
         */
        public static class AppInfosBean {
            /**
             * appAbstract :
             * appEnName :
             * appId : 0
             * appName :
             * appProperty : 0
             * appSize : 0
             * deployTime : 0
             * dlpType : 0
             * downloadCounts : 0
             * engineVersion :
             * fileId : 0
             * fileMd5 :
             * forceUpgrade : 0
             * iconFileId : 0
             * itune : 0
             * ituneUrl :
             * osLimit :
             * pkgName :
             * platform : 0
             * publisher :
             * status : 0
             * updateDesc :
             * updateTime : 0
             * urlScheme :
             * versionCode :
             * versionName :
             */

            private String appAbstract;
            private String appEnName;
            /**
             * Identifiers and times such as appId, deployTime, fileId, iconFileId and updateTime
             * are long, while appSize and downloadCounts are int, so a size above 2147483647
             * cannot be held in this field.
             */
            private long appId;
            private String appName;
            private int appProperty;
            private int appSize;
            private long deployTime;
            private int dlpType;
            private int downloadCounts;
            private String engineVersion;
            private long fileId;
            /**
             * Kept as a String; nothing here checks its length or compares it with any file.
             */
            private String fileMd5;
            /**
             * forceUpgrade, itune, platform, status, appProperty and dlpType are raw int codes
             * with no enum or range check, so any integer is stored as is, and each reads 0 when
             * unset.
             */
            private int forceUpgrade;
            private long iconFileId;
            private int itune;
            private String ituneUrl;
            private String osLimit;
            private String pkgName;
            private int platform;
            private String publisher;
            private int status;
            private String updateDesc;
            private long updateTime;
            private String urlScheme;
            /**
             * versionCode is a String, not a number, so ordering two versions means parsing them
             * first; comparing the strings directly puts "10" before "9".
             */
            private String versionCode;
            private String versionName;

            static {
                Covode.recordClassIndex(64022);
            }

            /**
             * The accessors below are plain field reads and writes; String fields read null when
             * never set.
             */
            public String getAppAbstract() {
                return appAbstract;
            }

            public String getAppEnName() {
                return appEnName;
            }

            public long getAppId() {
                return appId;
            }

            public String getAppName() {
                return appName;
            }

            public int getAppProperty() {
                return appProperty;
            }

            public int getAppSize() {
                return appSize;
            }

            public long getDeployTime() {
                return deployTime;
            }

            public int getDlpType() {
                return dlpType;
            }

            public int getDownloadCounts() {
                return downloadCounts;
            }

            public String getEngineVersion() {
                return engineVersion;
            }

            public long getFileId() {
                return fileId;
            }

            public String getFileMd5() {
                return fileMd5;
            }

            public int getForceUpgrade() {
                return forceUpgrade;
            }

            public long getIconFileId() {
                return iconFileId;
            }

            public int getItune() {
                return itune;
            }

            public String getItuneUrl() {
                return ituneUrl;
            }

            public String getOsLimit() {
                return osLimit;
            }

            public String getPkgName() {
                return pkgName;
            }

            public int getPlatform() {
                return platform;
            }

            public String getPublisher() {
                return publisher;
            }

            public int getStatus() {
                return status;
            }

            public String getUpdateDesc() {
                return updateDesc;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public String getUrlScheme() {
                return urlScheme;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            /**
             * Setters accept any value, including null or an empty string, and keep no record of
             * which fields have been set.
             */
            public void setAppAbstract(String appAbstract) {
                this.appAbstract = appAbstract;
            }

            public void setAppEnName(String appEnName) {
                this.appEnName = appEnName;
            }

            public void setAppId(long appId) {
                this.appId = appId;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public void setAppProperty(int appProperty) {
                this.appProperty = appProperty;
            }

            public void setAppSize(int appSize) {
                this.appSize = appSize;
            }

            public void setDeployTime(long deployTime) {
                this.deployTime = deployTime;
            }

            public void setDlpType(int dlpType) {
                this.dlpType = dlpType;
            }

            public void setDownloadCounts(int downloadCounts) {
                this.downloadCounts = downloadCounts;
            }

            public void setEngineVersion(String engineVersion) {
                this.engineVersion = engineVersion;
            }

            public void setFileId(long fileId) {
                this.fileId = fileId;
            }

            public void setFileMd5(String fileMd5) {
                this.fileMd5 = fileMd5;
            }

            public void setForceUpgrade(int forceUpgrade) {
                this.forceUpgrade = forceUpgrade;
            }

            public void setIconFileId(long iconFileId) {
                this.iconFileId = iconFileId;
            }

            public void setItune(int itune) {
                this.itune = itune;
            }

            public void setItuneUrl(String ituneUrl) {
                this.ituneUrl = ituneUrl;
            }

            public void setOsLimit(String osLimit) {
                this.osLimit = osLimit;
            }

            public void setPkgName(String pkgName) {
                this.pkgName = pkgName;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUpdateDesc(String updateDesc) {
                this.updateDesc = updateDesc;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUrlScheme(String urlScheme) {
                this.urlScheme = urlScheme;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }
        }
    }
}
