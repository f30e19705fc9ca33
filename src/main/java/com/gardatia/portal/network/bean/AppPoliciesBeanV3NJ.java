/*
 * Holds a response whose payload is a list of per-app policy entries, each giving a package name,
 * a platform number, a config string and an update time. Callers read through getData(), then
 * DataBean.getAppPolicies(), then each AppPoliciesBean. No logic runs beyond field access. Both
 * data and appPolicies stay null until set, so a caller walking the chain must check each level.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class AppPoliciesBeanV3NJ extends BaseResponseBean {

    private DataBean data;

    static {
        Covode.recordClassIndex(190513);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AppPoliciesBean> appPolicies;

        static {
            Covode.recordClassIndex(190514);
        }

        public List<AppPoliciesBean> getAppPolicies() {
            return appPolicies;
        }

        public void setAppPolicies(List<AppPoliciesBean> appPolicies) {
            this.appPolicies = appPolicies;
        }

        public static class AppPoliciesBean {

            /**
             * Kept as an opaque string that nothing here parses; updateTime is likewise a string,
             * not a date type.
             */
            private String appPolicyConfig;
            private String pkgName;
            /**
             * A plain int whose meaning is not interpreted in this code; an unset value reads as
             * 0.
             */
            private int platform;
            private String updateTime;

            static {
                Covode.recordClassIndex(190515);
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

            public String getUpdateTime() {
                return updateTime;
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

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
