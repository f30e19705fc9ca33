/*
 * Mutable holder that pairs a share user info result with a flag telling whether pulling it
 * succeeded, and derives from the result whether the document has collaborators.
 */
package com.bytedance.ee.bear.document;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.middleground_permission_export.model.share.ShareUserInfoResult;
import com.bytedance.ee.util.io.NonProguard;

public class DocShareUserInfo implements NonProguard {
    private boolean hasPullSuc;
    private ShareUserInfoResult result;

    static {
        Covode.recordClassIndex(15355);
    }

    public DocShareUserInfo(boolean hasPullSuc, ShareUserInfoResult result) {
        this.hasPullSuc = hasPullSuc;
        this.result = result;
    }

    public ShareUserInfoResult getResult() {
        return result;
    }

    public boolean hasCollaborate() {
        // True only when the result and its user list are both non-null and the list has two or
        // more entries. A null result gives false, as does a one-user list, while a two-user list
        // gives true.
        return result != null && result.getUserInfoList() != null && result.getUserInfoList().size() > 1;
    }

    public boolean isHasPullSuc() {
        return hasPullSuc;
    }

    public void setHasPullSuc(boolean hasPullSuc) {
        this.hasPullSuc = hasPullSuc;
    }

    public void setResult(ShareUserInfoResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DocShareUserInfo{" +
               "hasPullSuc: " + hasPullSuc +
               ", result: " + result +
               '}';
    }
}
