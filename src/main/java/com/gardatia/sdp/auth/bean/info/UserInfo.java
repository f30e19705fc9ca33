package com.gardatia.sdp.auth.bean.info;

/**
 * The logged-in user as the controller describes them.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String loginName;
    private String email;
    private String phoneNum;
    private String countryCode;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
