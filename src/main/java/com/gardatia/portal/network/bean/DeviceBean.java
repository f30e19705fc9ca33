/*
 * Wraps a list of login history entries, each recording a login time, the device used and an
 * integer sort value. The two-argument constructor sets time and device and leaves sort at 0. The
 * no-arg constructor leaves all three unset for setters to fill.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class DeviceBean extends BaseResponseBean {

    /**
     * Null until set; nothing here orders the list by sort.
     */
    private List<LoginHisBean> loginHis;

    static {
        Covode.recordClassIndex(190522);
    }

    public List<LoginHisBean> getLoginHis() {
        return loginHis;
    }

    public void setLoginHis(List<LoginHisBean> loginHis) {
        this.loginHis = loginHis;
    }

    public static class LoginHisBean {

        private String operateDevice;
        private String loginTime;
        private int sort;

        static {
            Covode.recordClassIndex(190523);
        }

        public LoginHisBean() {
        }

        /**
         * Takes loginTime first and operateDevice second; both are strings, so swapped arguments
         * still compile.
         */
        public LoginHisBean(String loginTime, String operateDevice) {
            this.loginTime = loginTime;
            this.operateDevice = operateDevice;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getOperateDevice() {
            return operateDevice;
        }

        public int getSort() {
            return sort;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public void setOperateDevice(String operateDevice) {
            this.operateDevice = operateDevice;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
