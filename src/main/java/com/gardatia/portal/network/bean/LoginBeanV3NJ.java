/*
 * Nested login response. The BaseResponseBean fields sit at the top, and DataBean holds the token,
 * the firstLogin and phoneValid flags, security settings in its own SecParamBean and the user
 * profile in UserInfoBean. Callers go through getData() and then getSecParam() or getUserInfo(),
 * and any level may be null until set. All settings are ints or strings that this code neither
 * validates nor interprets. An int field that was never set reads as 0, so it cannot be told apart
 * from an explicit 0.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class LoginBeanV3NJ extends BaseResponseBean {

    private DataBean data;

    static {
        Covode.recordClassIndex(190527);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int firstLogin;
        /**
         * phoneValid appears both here and inside SecParamBean; they are separate fields, and
         * nothing keeps them in step.
         */
        private int phoneValid;
        /**
         * Resolves to the nested DataBean.SecParamBean, which shadows the package-level
         * SecParamBean that LoginBean uses, so the two login responses hold different types here.
         */
        private SecParamBean secParam;
        private UserInfoBean userInfo;
        private String token;

        static {
            Covode.recordClassIndex(190528);
        }

        public int getFirstLogin() {
            return firstLogin;
        }

        public int getPhoneValid() {
            return phoneValid;
        }

        public SecParamBean getSecParam() {
            return secParam;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getToken() {
            return token;
        }

        public void setFirstLogin(int firstLogin) {
            this.firstLogin = firstLogin;
        }

        public void setPhoneValid(int phoneValid) {
            this.phoneValid = phoneValid;
        }

        public void setSecParam(SecParamBean secParam) {
            this.secParam = secParam;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Security settings, mostly int codes; iosPolicyCheck is the only string. Every field has
         * a getter and setter, with the pair for sessionTimeoutIntervalApp placed after the
         * others.
         */
        public static class SecParamBean {

            private int allowModifyPwd;
            private int appLock;
            private int phoneBind;
            private int phoneValid;
            private int pwdLevel;
            private int firstLoginPassword;
            private int frequency;
            private String iosPolicyCheck;
            private int pwdOpen;
            private int lockCtl;
            /**
             * An int with no unit attached in code; as with the other ints, 0 is also what an
             * unset field reads as.
             */
            private int sessionTimeoutIntervalApp;
            private int activePolicy;

            static {
                Covode.recordClassIndex(190529);
            }

            public int getAllowModifyPwd() {
                return allowModifyPwd;
            }

            public int getAppLock() {
                return appLock;
            }

            public int getPhoneBind() {
                return phoneBind;
            }

            public int getPhoneValid() {
                return phoneValid;
            }

            public int getPwdLevel() {
                return pwdLevel;
            }

            public int getFirstLoginPassword() {
                return firstLoginPassword;
            }

            public int getFrequency() {
                return frequency;
            }

            public String getIosPolicyCheck() {
                return iosPolicyCheck;
            }

            public int getPwdOpen() {
                return pwdOpen;
            }

            public int getLockCtl() {
                return lockCtl;
            }


            public int getActivePolicy() {
                return activePolicy;
            }

            public void setAllowModifyPwd(int allowModifyPwd) {
                this.allowModifyPwd = allowModifyPwd;
            }

            public void setAppLock(int appLock) {
                this.appLock = appLock;
            }

            public void setPhoneBind(int phoneBind) {
                this.phoneBind = phoneBind;
            }

            public void setPhoneValid(int phoneValid) {
                this.phoneValid = phoneValid;
            }

            public void setPwdLevel(int pwdLevel) {
                this.pwdLevel = pwdLevel;
            }

            public void setFirstLoginPassword(int firstLoginPassword) {
                this.firstLoginPassword = firstLoginPassword;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public void setIosPolicyCheck(String iosPolicyCheck) {
                this.iosPolicyCheck = iosPolicyCheck;
            }

            public void setPwdOpen(int pwdOpen) {
                this.pwdOpen = pwdOpen;
            }

            public void setLockCtl(int lockCtl) {
                this.lockCtl = lockCtl;
            }


            public void setActivePolicy(int activePolicy) {
                this.activePolicy = activePolicy;
            }
            public int getSessionTimeoutIntervalApp() {
                return sessionTimeoutIntervalApp;
            }

            public void setSessionTimeoutIntervalApp(int sessionTimeoutIntervalApp) {
                this.sessionTimeoutIntervalApp = sessionTimeoutIntervalApp;
            }
        }

        /**
         * Profile of the logged-in user: userId is a long and depId an int, and every other field
         * is a string.
         */
        public static class UserInfoBean {

            //用户登录名
            private String loginName;
            //用户名
            private String name;
            /**
             * Stored as a plain string; no URL is built from it here.
             */
            private String photoId;
            //用户ID
            private long userId;
            //email
            private String email;
            //公司名
            private String companyName;
            //岗位
            private String job;
            //部门ID
            private int depId;
            //手机号
            private String phoneNumber;
            //工号
            private String empNumber;

            static {
                Covode.recordClassIndex(190530);
            }

            public String getLoginName() {
                return loginName;
            }

            public String getName() {
                return name;
            }

            public String getPhotoId() {
                return photoId;
            }

            public long getUserId() {
                return userId;
            }

            public String getEmail() {
                return email;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getJob() {
                return job;
            }

            public int getDepId() {
                return depId;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getEmpNumber() {
                return empNumber;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhotoId(String photoId) {
                this.photoId = photoId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public void setDepId(int depId) {
                this.depId = depId;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setEmpNumber(String empNumber) {
                this.empNumber = empNumber;
            }
        }
    }
}
