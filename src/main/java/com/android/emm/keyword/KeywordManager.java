package com.android.emm.keyword;

import android.text.TextUtils;

/**
 * The keyword audit's settings in the controller: the company whose rules apply (the default rule
 * sets are written once one is known) and the debug switch ("pinganZhilingDebugEnable").
 */
public class KeywordManager {
    private static final KeywordManager sInstance = new KeywordManager();
    private static volatile boolean sDebug;
    private volatile String mCompanyId;

    public static KeywordManager getInstance() {
        return sInstance;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void setCompanyId(String companyId) {
        if (TextUtils.isEmpty(companyId) || companyId.equals(mCompanyId)) {
            return;
        }
        mCompanyId = companyId;
        KeywordRuleSetup.writeDefaultRules();
    }
}
