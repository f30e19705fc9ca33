/*
 * Carries a user's profile (company, department, email, job, number, phone, portrait URL and user
 * name) next to the shared BaseResponseBean fields. Every field is a plain string with a getter
 * and setter and no validation, so any of them may be null or empty.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class ClientInfoBean extends BaseResponseBean {

    private String companyName;
    private String deptName;
    private String email;
    private String job;
    /**
     * Held as a string, so leading zeros and non-digit characters are kept exactly as given.
     */
    private String number;
    private String phone;
    /**
     * Stored as received; no URL is built or checked here.
     */
    private String portraitUrl;
    private String username;

    static {
        Covode.recordClassIndex(190517);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmail() {
        return email;
    }

    public String getJob() {
        return job;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
