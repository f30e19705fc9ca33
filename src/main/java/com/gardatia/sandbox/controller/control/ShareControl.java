package com.gardatia.sandbox.controller.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.gardatia.sandbox.controller.model.ShareManager;
import com.gardatia.sandbox.controller.view.ShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A share with no named target: every app that could take it is checked against the sharing
 * app's policy (ShareManager). When some are refused, the share goes instead to the controller's
 * picker (ShareActivity, action SHARE), which lists only the allowed ones.
 */
public class ShareControl {
    public static final String ACTION_SHARE = "com.gardatia.sandbox.action.SHARE";

    public static class DisplayResolveInfo {
        public final ResolveInfo ri;
        public final CharSequence displayLabel;
        public CharSequence extendedInfo;
        public Drawable displayIcon;
        public final Intent origIntent;

        DisplayResolveInfo(ResolveInfo ri, CharSequence displayLabel, Intent origIntent) {
            this.ri = ri;
            this.displayLabel = displayLabel;
            this.origIntent = origIntent;
        }
    }

    private Context mContext;
    private Intent mOrgIntent;
    private List<ResolveInfo> mResolveInfos = new ArrayList<>();
    private List<DisplayResolveInfo> mDisplay;

    /** 0 when every app may take the share, 100 when some are refused. */
    public int control(Context context, String fromPkg, String action, Intent intent) {
        mContext = context;
        mOrgIntent = intent;
        Intent target = intent;
        if (ShareManager.isChooser(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                target = inner;
            }
        }
        PackageManager pm = context.getPackageManager();
        mResolveInfos = pm.queryIntentActivities(target, 0);
        mDisplay = new ArrayList<>();
        for (ResolveInfo ri : mResolveInfos) {
            ComponentName comp = getOrgIntentComp(ri);
            if (ShareManager.checkAllowShare(context, comp, fromPkg)) {
                mDisplay.add(new DisplayResolveInfo(ri, ri.loadLabel(pm), new Intent(target).setComponent(comp)));
            }
        }
        if (mDisplay.size() == mResolveInfos.size()) {
            return 0;
        }
        Intent picker = new Intent(ACTION_SHARE);
        picker.setClassName(context, ShareActivity.class.getName());
        picker.putExtra("a2uintent", target);
        picker.putExtra("a2upkg", fromPkg);
        mOrgIntent = picker;
        return 100;
    }

    /** The intent to start: the app's own, or the picker when some targets are refused. */
    public Intent getOrgIntent() {
        return mOrgIntent;
    }

    public List<DisplayResolveInfo> getDisplayResolveInfo() {
        return mDisplay;
    }

    public List<ResolveInfo> getResolveInfos() {
        return mResolveInfos;
    }

    public ComponentName getOrgIntentComp(ResolveInfo ri) {
        return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    /** Tells the user the share is refused, naming the app when only one could take it. */
    public void forbidSpePkgShare(ComponentName comp) {
        ShareManager.showToast(mContext.getApplicationContext(), comp == null ? mContext.getPackageName() : comp.getPackageName());
    }
}
