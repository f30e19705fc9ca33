/*
 * Models a response carrying per-app policy entries on top of MBSBaseRspBean. data holds one list
 * of AppPolicyBean, and each entry pairs a package name and platform code with activity, scheme
 * and policy-config strings plus an update time, matching the Javadoc sample. Values pass through
 * untouched: getters return the stored references and setters keep the ones they are given.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class MBSAppPolicyRspBean extends MBSBaseRspBean {

    /**
     * data : {"appPolicies":[{"appActivity":"","appPolicyConfig":"","pkgName":"","platform":0,"scheme":"","updateTime":0}]}
     */

    private DataBean data;

    static {
        // Runs once at class initialization with a constant argument; it reads no field.
        Covode.recordClassIndex(64024);
    }

    /**
     * Null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Several entries may share a pkgName; nothing here removes duplicates or indexes the list
         * by package.
         */
        private List<AppPolicyBean> appPolicies;

        static {
            Covode.recordClassIndex(64025);
        }

        /**
         * Returns the list itself, so any edits a caller makes change this bean.
         */
        public List<AppPolicyBean> getAppPolicies() {
            return appPolicies;
        }

        public void setAppPolicies(List<AppPolicyBean> appPolicies) {
            this.appPolicies = appPolicies;
        }

        /**
         * One policy entry; its String fields read null and its numeric fields read 0 when the
         * payload leaves them out.
         */
        public static class AppPolicyBean {
            /**
             * appActivity :
             * appPolicyConfig :
             * pkgName :
             * platform : 0
             * scheme :
             * updateTime : 0
             */

            private String appActivity;
            /**
             * Kept as a single opaque String; this class never parses it.
             */
            private String appPolicyConfig;
            private String pkgName;
            /**
             * An int code with no range check.
             */
            private int platform;
            private String scheme;
            private long updateTime;

            static {
                Covode.recordClassIndex(64026);
            }

            public String getAppActivity() {
                return appActivity;
            }

            public String getAppPolicyConfig() {
                return appPolicyConfig;
            }

            public String getPkgName() {
                return pkgName;
            }

            public int getPlatform() {
                return platform;
            }

            public String getScheme() {
                return scheme;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setAppActivity(String appActivity) {
                this.appActivity = appActivity;
            }

            public void setAppPolicyConfig(String appPolicyConfig) {
                this.appPolicyConfig = appPolicyConfig;
            }

            public void setPkgName(String pkgName) {
                this.pkgName = pkgName;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public void setScheme(String scheme) {
                this.scheme = scheme;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
