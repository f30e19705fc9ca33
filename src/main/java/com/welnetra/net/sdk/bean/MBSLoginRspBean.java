/*
 * Models a login response on top of MBSBaseRspBean. data nests a session token and session item
 * id, an untyped extension map, two int flags, a SecParamBean of security settings and a
 * UserInfoBean describing the account, following the Javadoc sample. Every type only stores and
 * returns values: getters hand back the stored fields or references, and setters keep what they
 * are given without checks or copies. Nested beans read null until set, so a caller reading
 * data.getSecParam().getAppLock() needs data and secParam to be non-null first.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

import java.util.Map;

/**
 * Adds only the data field to what MBSBaseRspBean declares.
 */
public class MBSLoginRspBean extends MBSBaseRspBean {


    /**
     * data : {"extendParam":{},"firstLogin":0,"phoneValid":0,"secParam":{"activePolicy":0,"allowModifyPwd":0,"appLock":0,"firstLoginPassword":0,"frequency":0,"iosPolicyCheck":"","lockCtl":0,"phoneBind":0,"phoneValid":0,"pwdLevel":0,"pwdOpen":0,"sessionTimeoutIntervalApp":0},"sessionItemId":"","token":"","userInfo":{"companyName":"","depId":0,"email":"","empNumber":"","job":"","loginName":"","name":"","phoneNumber":"","photoId":"","userId":0}}
     */

    private DataBean data;

    static {
        // Runs once at class initialization with a constant argument; it touches no instance
        // state.
        Covode.recordClassIndex(64032);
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

    /**
     * The two nested beans and the map are held by reference; replacing one through its setter
     * leaves the others as they were.
     */
    public static class DataBean {
        /**
         * Declared as a raw Map, so keys and values come back as Object and callers must cast
         * them.
         */
        private Map extendParam;
        private int firstLogin;//是否第一次登陆(0:不是  1:第一次)
        /**
         * This field is separate from SecParamBean's phoneValid; setting one never changes the
         * other.
         */
        private int phoneValid;//手机是否已校验(0:没有校验  1:已校验)
        private SecParamBean secParam;
        /**
         * Both session strings read null when unset, and this class stores them without inspecting
         * their content.
         */
        private String sessionItemId;
        private String token;
        private UserInfoBean userInfo;

        static {
            Covode.recordClassIndex(64033);
        }

        /**
         * Returns the stored map itself, so changes a caller makes to it change this bean.
         */
        public Map getExtendParam() {
            return extendParam;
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

        public String getSessionItemId() {
            return sessionItemId;
        }

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setExtendParam(Map extendParam) {
            this.extendParam = extendParam;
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

        public void setSessionItemId(String sessionItemId) {
            this.sessionItemId = sessionItemId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Security settings held as int codes, plus one String; unset ints read 0, and no value is
         * range-checked.
         */
        public static class SecParamBean {
            /**
             * activePolicy : 0
             * allowModifyPwd : 0
             * appLock : 0
             * firstLoginPassword : 0
             * frequency : 0
             * iosPolicyCheck :
             * lockCtl : 0
             * phoneBind : 0
             * phoneValid : 0
             * pwdLevel : 0
             * pwdOpen : 0
             * sessionTimeoutIntervalApp : 0
             */

            private int activePolicy;//隐私限制(0:不限制 1:应用 2:激活会话 3:全局）
            private int allowModifyPwd;//是否允许修改登录密码(0:不能修改 1:允许修改)
            private int appLock;//停用状态(0:正常 1:停用中 2:未激活)
            private int firstLoginPassword;//第一次登陆是否改密码(0:不需要改  1:需要改)
            private int frequency;//登陆错误最大次数
            /**
             * The only String in this bean, so it reads null rather than 0 when absent.
             */
            private String iosPolicyCheck;//认证方式
            private int lockCtl;//密码错误锁屏(0:不锁 1:锁定)
            /**
             * A plain int with no range check.
             */
            private int phoneBind;
            private int phoneValid;//是否要校验手机(0:不需要 1:需要)
            private int pwdLevel;//是否需要安全密码(0:不启用 1:启用）
            private int pwdOpen;//密码有效期限制(0:不限制 1:受限)
            /**
             * An int with no unit attached here; any conversion to a time span happens in callers.
             */
            private int sessionTimeoutIntervalApp;//app会话时长

            static {
                Covode.recordClassIndex(64034);
            }

            public int getActivePolicy() {
                return activePolicy;
            }

            public int getAllowModifyPwd() {
                return allowModifyPwd;
            }

            public int getAppLock() {
                return appLock;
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

            public int getLockCtl() {
                return lockCtl;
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

            public int getPwdOpen() {
                return pwdOpen;
            }

            public int getSessionTimeoutIntervalApp() {
                return sessionTimeoutIntervalApp;
            }

            public void setActivePolicy(int activePolicy) {
                this.activePolicy = activePolicy;
            }

            public void setAllowModifyPwd(int allowModifyPwd) {
                this.allowModifyPwd = allowModifyPwd;
            }

            public void setAppLock(int appLock) {
                this.appLock = appLock;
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

            public void setLockCtl(int lockCtl) {
                this.lockCtl = lockCtl;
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

            public void setPwdOpen(int pwdOpen) {
                this.pwdOpen = pwdOpen;
            }

            public void setSessionTimeoutIntervalApp(int sessionTimeoutIntervalApp) {
                this.sessionTimeoutIntervalApp = sessionTimeoutIntervalApp;
            }
        }

        /**
         * Account details: the two ids are long, and everything else is a String that reads null
         * when unset.
         */
        public static class UserInfoBean {
            /**
             * companyName :
             * depId : 0
             * email :
             * empNumber :
             * job :
             * loginName :
             * name :
             * phoneNumber :
             * photoId :
             * userId : 0
             */

            private String companyName;
            /**
             * depId and userId read 0 when the payload omits them, so a 0 cannot be told apart
             * from an absent id.
             */
            private long depId;
            private String email;
            private String empNumber;
            private String job;
            private String loginName;
            private String name;
            /**
             * Held as text, so leading zeros or a leading plus sign survive unchanged.
             */
            private String phoneNumber;
            private String photoId;
            private long userId;

            static {
                Covode.recordClassIndex(64035);
            }

            public String getCompanyName() {
                return companyName;
            }

            public long getDepId() {
                return depId;
            }

            public String getEmail() {
                return email;
            }

            public String getEmpNumber() {
                return empNumber;
            }

            public String getJob() {
                return job;
            }

            public String getLoginName() {
                return loginName;
            }

            public String getName() {
                return name;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getPhotoId() {
                return photoId;
            }

            /**
             * Returns 0 if setUserId was never called.
             */
            public long getUserId() {
                return userId;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setDepId(int depId) {
                this.depId = depId;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEmpNumber(String empNumber) {
                this.empNumber = empNumber;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setPhotoId(String photoId) {
                this.photoId = photoId;
            }

            /**
             * Stores the value unchanged; no positivity or uniqueness check is made.
             */
            public void setUserId(long userId) {
                this.userId = userId;
            }
        }
    }
}
