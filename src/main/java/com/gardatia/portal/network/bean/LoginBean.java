/*
 * Flat login response: the token, user id and names, company and contact details, a file server
 * address, and security parameters in a SecParamBean, on top of the shared BaseResponseBean
 * fields. Flags such as firstLogin and phoneValid are ints, not booleans, and nothing here
 * interprets them. LoginBeanV3NJ holds similar data nested under DataBean and UserInfoBean rather
 * than at the top level.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class LoginBean extends BaseResponseBean {

    private String companyName;
    private int count;
    private String email;
    /**
     * A server address taken from the response; ClientUpgradeBean.getClientUrl builds download
     * URLs from the constant Apis.FILE_SERVER, not from this field.
     */
    private String fileServer;
    private int firstLogin;
    private String job;
    private String number;
    private int phoneValid;
    /**
     * This is the package-level SecParamBean, a different type from the class nested in
     * LoginBeanV3NJ.DataBean.
     */
    private SecParamBean secParam;
    private String token;
    /**
     * A long, matching the userId parameter of ClientUpgradeBean.getClientUrl.
     */
    private long userID;
    private String userName;
    private String userRealName;

    static {
        Covode.recordClassIndex(190526);
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCount() {
        return count;
    }

    public String getEmail() {
        return email;
    }


    public String getFileServer() {
        return fileServer;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getJob() {
        return job;
    }

    public String getNumber() {
        return number;
    }

    public int getPhoneValid() {
        return phoneValid;
    }

    public SecParamBean getSecParam() {
        return secParam;
    }

    public String getToken() {
        return token;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public void setPhoneValid(int phoneValid) {
        this.phoneValid = phoneValid;
    }

    public void setSecParam(SecParamBean secParam) {
        this.secParam = secParam;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
