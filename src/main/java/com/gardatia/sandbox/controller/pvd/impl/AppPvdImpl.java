/*
 * Answers the sandbox address query made through getType. The URI path segments are parsed into a
 * SegmentItem, which is then checked in order against the client id, the flavor, the
 * controlled-app list and the project rules. A query that passes gets this app's package name and
 * engine directory joined by '|', plus the library version time when app flags are positive; a
 * query that fails gets null. A query that carries a client id but no package also gets null when
 * more than one portal client is installed.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.client.usercase.AppCtrlUC;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * App寻址和数据传输
 */
public class AppPvdImpl extends PvdImpl {

    static {
        Covode.recordClassIndex(191424);
    }

    public AppPvdImpl(Context context) {
        super(context);
    }

    /**
     * Passes the call's details to c.a(...). When a() on the returned object is true, its b()
     * value is returned in place of the real call; otherwise PackageManager.getInstalledPackages
     * runs with the same flags.
     */
    private static List com_gardatia_sandbox_controller_pvd_impl_AppPvdImpl_android_content_pm_PackageManager_getInstalledPackages(PackageManager packageManager, int flags) {
        d hookResult = new c()
                .a(101309, "android/content/pm/PackageManager", "getInstalledPackages", packageManager,
                        new Object[]{Integer.valueOf(flags)}, "java.util.List",
                        new b_2(false, "(I)Ljava/util/List;", "-8811835088993917212"));
        if (hookResult.a()) {
            return (List) hookResult.b();
        }
        return packageManager.getInstalledPackages(flags);
    }

    @Override
    public String getImplType() {
        return "a2uinit";
    }

    @Override
    public String getType(Uri uri, List<String> segments) {
        // Fewer than three segments leave the client id null, which makes isValid false.
        SegmentItem si = new SegmentItem(segments);
        if (si.isValid()) {
            // check client id.
            if (!SandboxUC.isClientIdMatch(si.getCid()) ||
                    !si.checkFlavor()) {
                // Reached when the client id does not match or when the query's flavor differs
                // from this build's.
                return null;
            }
            // check v2 info
            if (si.isValidV2()) {
                // With a package present, only controlled apps are answered. Project type 1 also
                // requires SandboxAppHandler.hasPermit. Type 2 requires the project value to equal
                // the hex hash of this app's package name. Any other type passes.
                if (AppCtrlUC.isCtrlApp(si.getPackageName())) {
                    // check project
                    if (si.isProjectPermit()) {
                        return SandboxAppHandler.hasPermit(si.getPackageName()) ? setReturn(si) : null;
                    }
                    if (si.isProjectCtrl()) {
                        return TextUtils.equals(si.getProjectValue(), CommonUtils.hashToHex(AppEnv.getPackageName())) ?
                                setReturn(si) : null;
                    }
                    return setReturn(si);
                }
                return null;
            } else {
                // check portal multi client.
                if (isMultiClient()) {
                    return null;
                }
            }
        } else {
            // A query with no client id skips every check and gets the full answer.
            return setReturn(si);
        }
        return setReturn(si);
    }

    /**
     * Applies only to the portal.wly flavor. Authorities starting with com.gardatia.portal are
     * gathered from content providers that answer the PVDRCV action. Two or more authorities count
     * as multiple clients, and any exception yields false.
     */
    private boolean isMultiClient() {
        try {
            if (!TextUtils.equals("portal.wly", AppEnv.getVsaFlavor())) {
                return false;
            }
            PackageManager pm = AppEnv.getContext().getPackageManager();
            List<String> auths = new ArrayList<>();
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                List<ResolveInfo> rlist = pm.queryIntentContentProviders(new Intent("com.gardatia.sandbox.action.PVDRCV"), 0);
                for (ResolveInfo r : rlist) {
                    if (null != r && null != r.providerInfo && r.providerInfo.authority.startsWith("com.gardatia.portal")) {
                        auths.add(r.providerInfo.authority);
                    }
                }
            }
            // The fallback scan of installed packages also ends with .gardatia.sandbox.pvdrcv
            // matching. Before KitKat it is the only source, because the intent query is skipped
            // there.
            if (auths.size() <= 0) {
                List<PackageInfo> plist = com_gardatia_sandbox_controller_pvd_impl_AppPvdImpl_android_content_pm_PackageManager_getInstalledPackages(pm, PackageManager.GET_PROVIDERS);
                for (PackageInfo p : plist) {
                    if (null == p || null == p.providers || 0 >= p.providers.length) {
                        continue;
                    }
                    for (ProviderInfo pinfo : p.providers) {
                        if (null != pinfo && null != pinfo.authority && pinfo.authority.startsWith("com.gardatia.portal") && pinfo.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
                            auths.add(pinfo.authority);
                        }
                    }
                }
            }
            // Example: one portal authority gives 1 < 1, which is false; two give true.
            return 1 < auths.size();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null, empty or non-numeric input gives 0. For example, "abc" makes Integer.valueOf throw,
     * the throw is caught, and ret stays 0.
     */
    public int formatInt(String val) {
        int ret = 0;
        if (!TextUtils.isEmpty(val)) {
            try {
                ret = Integer.valueOf(val);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Example: with app flags 0 the answer is package name, '|', engine directory; with app flags
     * 1 a third '|' field holding the library version time follows.
     */
    private String setReturn(SegmentItem si) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppEnv.getPackageName()).append('|').append(SandboxUpdater.getEngineDir());
        if (si.isValidV4()) {
            sb.append('|').append(SandboxUpdater.getLibVersionTime());
        }
        return sb.toString();
    }

    /**
     * Fields take path segments by position: 1 client id, 2 flags, 3 package, 4 project type, 5
     * project value, 6 flavor, 7 app flags. Segment 0 is not read.
     */
    class SegmentItem {
        private String mCid;
        private int mFlags;
        private String mPkg;
        private int mProjType;
        private String mProjVal;
        private String mFlavor;
        private int mAppFlags;

        static {
            Covode.recordClassIndex(191425);
        }

        public SegmentItem(List<String> segments) {
            // Each size check stops parsing when later segments are missing, leaving their fields
            // null or 0. Package and project type are read only together, once there are five
            // segments.
            if (segments.size() < 3) return;
            mCid = parseValue(segments.get(1));
            mFlags = formatInt(segments.get(2));
            if (segments.size() < 5) return;
            mPkg = segments.get(3);
            mProjType = formatInt(segments.get(4));
            if (segments.size() < 6) return;
            mProjVal = parseValue(segments.get(5));
            if (segments.size() < 7) return;
            mFlavor = parseValue(segments.get(6));
            if (segments.size() < 8) return;
            mAppFlags = formatInt(segments.get(7));
        }

        /**
         * A lone '-' marks an empty slot and becomes null, the same as an empty string.
         */
        private String parseValue(String val) {
            if (TextUtils.isEmpty(val) || TextUtils.equals(val, "-")) {
                return null;
            }
            return val;
        }

        /**
         * Passes when either the query or this build has no flavor; only two non-empty flavors
         * that differ fail.
         */
        public boolean checkFlavor() {
            if (TextUtils.isEmpty(mFlavor)) {
                return true;
            }
            String flavor = AppEnv.getVsaFlavor();
            if (TextUtils.isEmpty(flavor)) {
                return true;
            }
            return TextUtils.equals(flavor, mFlavor);
        }

        public String getCid() {
            return mCid;
        }

        public int getFlags() {
            return mFlags;
        }

        public String getFlavor() {
            return mFlavor;
        }

        public String getPackageName() {
            return mPkg;
        }

        public String getProjectValue() {
            return mProjVal;
        }

        public boolean isProjectCtrl() {
            return 2 == mProjType;
        }

        public boolean isProjectPermit() {
            return 1 == mProjType;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(mCid);
        }

        public boolean isValidV2() {
            return !TextUtils.isEmpty(mPkg);
        }

        public boolean isValidV3() {
            return !TextUtils.isEmpty(mFlavor);
        }

        /**
         * App flags above 0 make setReturn add the library version time.
         */
        public boolean isValidV4() {
            return 0 < mAppFlags;
        }
    }
}
