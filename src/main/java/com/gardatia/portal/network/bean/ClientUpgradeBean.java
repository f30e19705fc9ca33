/*
 * Describes an available client upgrade inside a response: version name and code, a force flag,
 * checksums, a sandbox path and version, and where to download the package. AppBean implements
 * Parcelable so it can be passed between Android components. Its Parcel constructor and
 * writeToParcel must read and write the eleven fields in exactly the same order and with the same
 * types. getClientUrl picks the download address: it prefers an explicit filePath and otherwise
 * builds a query URL on Apis.FILE_SERVER.
 */
package com.gardatia.portal.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.portal.network.Apis;

public class ClientUpgradeBean extends BaseResponseBean {

    private AppBean app;

    static {
        Covode.recordClassIndex(190518);
    }

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public static class AppBean implements Parcelable {

        static {
            Covode.recordClassIndex(190519);
        }

        private String filePath;
        private String updateTime;
        private String desc;
        private int clientVersionCode;
        /**
         * sandboxVersion is a long, while clientVersionCode is an int; the parcel code writes each
         * with the matching writeLong or writeInt.
         */
        private long sandboxVersion;
        private long clientFid;
        private String clientVersion;
        private String sandboxPath;
        private int forceUpgrade;
        private String sandBoxMd5;
        private String md5;

        public AppBean() {
        }

        /**
         * Reads fields in the order writeToParcel writes them, with filePath last even though it
         * is declared first. Changing the order on one side only would shift every later read onto
         * the wrong value or type.
         */
        protected AppBean(Parcel in) {
            updateTime = in.readString();
            desc = in.readString();
            clientVersionCode = in.readInt();
            sandboxVersion = in.readLong();
            clientFid = in.readLong();
            clientVersion = in.readString();
            sandboxPath = in.readString();
            forceUpgrade = in.readInt();
            sandBoxMd5 = in.readString();
            md5 = in.readString();
            filePath = in.readString();
        }

        /**
         * Parcelable requires this creator so the framework can rebuild an AppBean from a Parcel
         * and allocate arrays of them.
         */
        public static final Creator<AppBean> CREATOR = new Creator<AppBean>() {
            @Override
            public AppBean createFromParcel(Parcel in) {
                return new AppBean(in);
            }

            @Override
            public AppBean[] newArray(int size) {
                return new AppBean[size];
            }
        };

        public long getClientFid() {
            return clientFid;
        }

        /**
         * 优先返回 filePath，为空时根据 companyCode、userId 和 fid 拼接下载Url
         *
         * @param companyCode
         * @param userId
         * @return
         */
        public String getClientUrl(String companyCode, long userId) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to
            // the built URL. For example, filePath null, userId 42, companyCode "abc" and
            // clientFid 7 give FILE_SERVER + "?userId=42&companyCode=abc&fId=7". A null
            // companyCode becomes the text "null" through string concatenation.
            if (!TextUtils.isEmpty(getFilePath())) {
                return getFilePath();
            } else {
                return Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyCode + "&fId=" + getClientFid();
            }
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public int getClientVersionCode() {
            return clientVersionCode;
        }


        public String getDesc() {
            return desc;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getForceUpgrade() {
            return forceUpgrade;
        }

        public String getMd5() {
            return md5;
        }

        public String getSandBoxMd5() {
            return sandBoxMd5;
        }

        public String getSandboxPath() {
            return sandboxPath;
        }

        public long getSandboxVersion() {
            return sandboxVersion;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Only the value 1 counts as forced; 0, 2 or any other number reads as not forced.
         */
        public boolean isForceUpgrade() {
            return getForceUpgrade() == 1;
        }

        public void setClientFid(long clientFid) {
            this.clientFid = clientFid;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public void setClientVersionCode(int clientVersionCode) {
            this.clientVersionCode = clientVersionCode;
        }


        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setForceUpgrade(int forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSandBoxMd5(String sandBoxMd5) {
            this.sandBoxMd5 = sandBoxMd5;
        }

        public void setSandboxPath(String sandboxPath) {
            this.sandboxPath = sandboxPath;
        }

        /**
         * The int overload widens its argument to the long field, so both setSandboxVersion
         * overloads store the same value.
         */
        public void setSandboxVersion(int sandboxVersion) {
            this.sandboxVersion = sandboxVersion;
        }

        public void setSandboxVersion(long sandboxVersion) {
            this.sandboxVersion = sandboxVersion;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored; this write order is the contract the Parcel constructor relies on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(updateTime);
            dest.writeString(desc);
            dest.writeInt(clientVersionCode);
            dest.writeLong(sandboxVersion);
            dest.writeLong(clientFid);
            dest.writeString(clientVersion);
            dest.writeString(sandboxPath);
            dest.writeInt(forceUpgrade);
            dest.writeString(sandBoxMd5);
            dest.writeString(md5);
            dest.writeString(filePath);
        }
    }
}
