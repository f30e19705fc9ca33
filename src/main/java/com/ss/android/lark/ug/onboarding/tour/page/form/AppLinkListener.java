/*
 * Callback that receives an app link string; its constant field records a Covode class index when
 * the interface is initialized.
 */
package com.ss.android.lark.ug.onboarding.tour.page.form;

import com.bytedance.covode.number.Covode;

public interface AppLinkListener {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(162802);
        return true;
    }

    void onAppLink(String url);
}
