package com.bytedance.ee.bear.middleground_permission_export.model.share;

import java.util.List;

/** The users a document is shared with, as the docs server lists them. */
public class ShareUserInfoResult {
    private List<Object> userInfoList;

    public List<Object> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<Object> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public String toString() {
        return "ShareUserInfoResult{userInfoList: " + (userInfoList == null ? "null" : userInfoList.size() + " users") + '}';
    }
}
