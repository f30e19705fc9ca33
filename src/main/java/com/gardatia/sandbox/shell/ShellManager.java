/*
 * Talks to the content provider at authority "<package>.shell.core.ShellProvider" through
 * ContentResolver.call: method "info" returns shell and plugin paths as a ShellInfo, "check" tests
 * an APK path, and "udpate" sends parameters built with Builder. isEnable looks in the app's
 * manifest for that provider and makes no call. isUpdateSupport reads version codes locally.
 * ShellInfo and Builder are inner classes with private constructors, so callers get a Builder from
 * build() on a ShellManager instance. Every public method catches any Throwable and returns a
 * fallback value instead.
 */
package com.gardatia.sandbox.shell;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.manager.IUUWrapperModule;

public class ShellManager implements IUUWrapperModule {
    static {
        Covode.recordClassIndex(191705);
    }

    /**
     * Gives true only when a declared provider's authority equals
     * "<packageName>.shell.core.ShellProvider" exactly. providers is filled only when the
     * PackageInfo was fetched with GET_PROVIDERS; otherwise it is null and the result is false.
     */
    private boolean hasShellProvider(PackageInfo packageInfo) {
        if (packageInfo.providers == null) {
            return false;
        }

        // 查询 ShellProvider
        String cmpAuthority = String.format("%s.shell.core.ShellProvider", packageInfo.packageName);
        ProviderInfo[] providers = packageInfo.providers;
        for (ProviderInfo provider : providers) {
            if (TextUtils.equals(cmpAuthority, provider.authority)) {
                return true;
            }
        }
        return false;
    }

    private ShellManager() {
    }

    /**
     * Read-only snapshot of the "info" reply; a field is null when its key is missing from the
     * Bundle.
     */
    public class ShellInfo {
        private final String shellDir;
        private final String shellVer;
        private final String shellLibDir;

        private final String pluginApk;
        private final String pluginDir;
        private final String pluginLibDir;

        static {
            Covode.recordClassIndex(191708);
        }

        /**
         * data must be non-null. A null reply throws here, and getInfo catches it and returns
         * null.
         */
        private ShellInfo(Bundle data) {
            shellDir = data.getString("shell-dir");
            shellVer = data.getString("shell-ver");
            shellLibDir = data.getString("shell-lib-dir");

            pluginApk = data.getString("plugin-apk");
            pluginDir = data.getString("plugin-dir");
            pluginLibDir = data.getString("plugin-lib-dir");
        }

        public String getPluginApk() {
            return pluginApk;
        }

        public String getPluginDir() {
            return pluginDir;
        }

        public String getPluginLibDir() {
            return pluginLibDir;
        }

        public String getShellDir() {
            return shellDir;
        }

        public String getShellLibDir() {
            return shellLibDir;
        }

        public String getShellVer() {
            return shellVer;
        }

        @Override
        public String toString() {
            return "ShellInfo{" + "shell-dir: " + shellDir + ", shell-ver: " + shellVer + ", shell-lib-dir: " + shellLibDir + ", plugin-apk: " + pluginApk + ", plugin-dir: " + pluginDir + ", plugin-lib-dir: " + pluginLibDir + "}";
        }
    }

    /**
     * Collects update parameters in one Bundle that becomes the extras of the update call;
     * packageName picks which package's provider receives it.
     */
    public class Builder {
        private final Bundle params = new Bundle();

        private String packageName;

        static {
            Covode.recordClassIndex(191707);
        }

        private Builder() {
        }

        private Uri buildUri(Context context) {
            String cmpAuthority = String.format("content://%s.shell.core.ShellProvider", TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);

            return Uri.parse(cmpAuthority);
        }

        private Bundle getBundle() {
            return params;
        }

        /**
         * ORs bits into the stored value, which starts at 0 when absent: stored 1, addFlag(4)
         * gives 5.
         */
        public Builder addFlag(int flag) {
            int nowFlag = params.getInt("flag", 0);
            params.putInt("flag", nowFlag | flag);
            return this;
        }

        /**
         * Clears the given bits, e.g. stored 5, removeFlag(4) gives 1. The write is skipped when
         * the value is 0, since nothing could be cleared.
         */
        public Builder removeFlag(int flag) {
            int nowFlag = params.getInt("flag", 0);
            if (nowFlag != 0)
                params.putInt("flag", nowFlag & ~flag);
            return this;
        }

        /**
         * "launch" is 1, 2 or 3 for launch, activity or service callback; the last setter called
         * wins. setCallbackByLaunch leaves any earlier "name-class" in place.
         */
        public Builder setCallbackByActivity(String callbackActivity) {
            params.putInt("launch", 2);
            params.putString("name-class", callbackActivity);

            return this;
        }

        public Builder setCallbackByLaunch() {
            params.putInt("launch", 1);

            return this;
        }

        public Builder setCallbackByService(String callbackService) {
            params.putInt("launch", 3);
            params.putString("name-class", callbackService);

            return this;
        }

        public Builder setFile(int type, String file) {
            params.putInt("type", type);
            params.putString("file", file);

            return this;
        }

        public Builder setFileOwner(boolean isOwner) {
            params.putBoolean("owner", isOwner);

            return this;
        }

        /**
         * Replaces the whole flag value, unlike addFlag and removeFlag.
         */
        public Builder setFlag(int flag) {
            params.putInt("flag", flag);

            return this;
        }

        public Builder setPackage(String packageName) {
            this.packageName = packageName;

            return this;
        }

        @Override
        public String toString() {
            return "ShellInfo{" + "Bundle: " + params.toString() + "}";
        }
    }

    /**
     * Each call returns a new Builder with its own empty Bundle.
     */
    public Builder build() {
        return new Builder();
    }

    /**
     * Always targets the app's own provider with method "info" and no extras. A missing provider,
     * a null reply or any other failure yields null.
     */
    public ShellInfo getInfo(Context context) {
        ShellInfo shellInfo = null;

        try {
            String cmpAuthority = String.format("content://%s.shell.core.ShellProvider", context.getPackageName());
            Uri call = Uri.parse(cmpAuthority);

            Bundle bundle = context.getContentResolver().call(call, "info", "", null);

            shellInfo = new ShellInfo(bundle);
        } catch (Throwable cause) {
            cause.printStackTrace();
        }

        return shellInfo;
    }

    /**
     * NameNotFoundException or any other failure is printed and gives false.
     */
    public boolean isEnable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);

            return hasShellProvider(packageInfo);
        } catch (Throwable cause) {
            cause.printStackTrace();
        }

        return false;
    }

    /**
     * True only if the reply carries "result" set to true. A null reply throws inside the try and
     * gives false.
     */
    public boolean isShellApk(Context context, String pluginApk) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("file", pluginApk);
            String cmpAuthority = String.format("content://%s.shell.core.ShellProvider", context.getPackageName());
            Uri call = Uri.parse(cmpAuthority);

            bundle = context.getContentResolver().call(call, "check", "", bundle);
            if (bundle.getBoolean("result", false)) {
                return true;
            }
        } catch (Throwable cause) {
            cause.printStackTrace();
        }

        return false;
    }

    /**
     * Only the versionCode divided by 1000, with integer division, is compared: 2005 and 2999 both
     * give 2 and pass, while 3001 against 2999 fails. getPackageArchiveInfo returns null for an
     * unreadable archive, which throws inside the try and leaves false.
     */
    public boolean isUpdateSupport(Context context, String pluginApk) {
        boolean updateSupport = false;

        try {
            PackageManager packageManager = context.getPackageManager();

            /**
             * 解析更新包的版本号
             */
            PackageInfo installed = context.getPackageManager().getPackageArchiveInfo(pluginApk, 0);
            /**
             * 读取当前插件的版本号
             */
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int installHigh = installed.versionCode / 1000;
            int pluginHigh = packageInfo.versionCode / 1000;
            if (installHigh == pluginHigh) {
                /**
                 * 版本号高位相同才能升级
                 */
                updateSupport = true;
            }
        } catch (Throwable cause) {
            cause.printStackTrace();
        }

        return updateSupport;
    }

    @Override
    public void onCreateModule(Context context) {
    }

    /**
     * Returns -9 when the call throws or the reply is null, and -1 when the reply has no
     * "errCode". The method string and the "sync" argument are sent exactly as written, with the
     * builder's Bundle as extras.
     */
    public int update(Context context, Builder params) {
        int errCode = -9;
        try {
            Uri call = params.buildUri(context);
            Bundle bundle = context.getContentResolver().call(call, "udpate", "sync", params.getBundle());
            errCode = bundle.getInt("errCode", -1);
        } catch (Throwable cause) {
            cause.printStackTrace();
        }

        return errCode;
    }
}
