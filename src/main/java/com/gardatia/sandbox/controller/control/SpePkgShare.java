/*
 * Wraps one share request from a source package to a target component. isAllowShare consults
 * ShareManager and shows a toast on refusal, and getIntent returns the caller's intent aimed at
 * the target.
 */
package com.gardatia.sandbox.controller.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.model.ShareManager;

public class SpePkgShare {

    static {
        Covode.recordClassIndex(190924);
    }

    private Context mContext;
    private ComponentName mToComp;
    private String mFormPkg;
    private Intent mOrgIntent;
    private Handler mHandler;

    public SpePkgShare(Context context, ComponentName to, String from, Intent intent) {
        mContext = context;
        mToComp = to;
        mFormPkg = from;
        mOrgIntent = intent;
    }

    /**
     * Returns false after a toast naming the target package when ShareManager refuses the pair.
     */
    public boolean isAllowShare() {
        if (ShareManager.checkAllowShare(mContext, mToComp, mFormPkg)) {
            return true;
        }

        ShareManager.showToast(mContext.getApplicationContext(), mToComp.getPackageName());
        return false;
    }

    public Intent getIntent() {
        // An explicit component already on the intent is kept; the caller's intent object itself
        // is changed and returned.
        if(mOrgIntent.getComponent() == null) {
            mOrgIntent.setComponent(mToComp);
        }
        return mOrgIntent;
    }

    private void startWBCallback() {
        try {
            Intent resultIntent = new Intent();
            resultIntent.setPackage(mFormPkg);
            // Replies to the source package with the original intent's package and the current
            // time in milliseconds as a transaction string.
            resultIntent.putExtra("_weibo_appPackage", mOrgIntent.getPackage());
            resultIntent.putExtra("_weibo_transaction",String.valueOf(System.currentTimeMillis()));
            resultIntent.setAction("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.getApplicationContext().startActivity(resultIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
