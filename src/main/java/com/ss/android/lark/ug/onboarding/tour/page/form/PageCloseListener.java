/*
 * Callback for a closing registration page, carrying whether onboarding should stop and the tenant
 * and user names the page reported; its constant field records a Covode class index on
 * initialization.
 */
package com.ss.android.lark.ug.onboarding.tour.page.form;

import com.bytedance.covode.number.Covode;

public interface PageCloseListener {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(162803);
        return true;
    }

    void closePage(boolean stopOnboarding, String tenant_name, String user_name);
}
