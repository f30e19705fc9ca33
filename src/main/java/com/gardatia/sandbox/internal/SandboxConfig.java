/*
 * Builds the sandbox settings for one app. The constructor merges the caller's flags with manifest
 * meta-data and reads the id, flavor, version, project fields and mode. load then resolves
 * sandboxPackage, engineDir, providerUri and ctrlTime in one of three ways: from the app itself in
 * self or update mode, from the APK time in legacy or unresolved wrapper mode, or by querying
 * other apps' content providers and caching the answer in a file. The path getters derive the
 * library locations from the cache directory. load must run before the engine, package and
 * provider getters return anything.
 */
package com.gardatia.sandbox.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.covode.number.Covode;
import com.ixvitro.engine.app.sdk.common.AppEnv2;

import java.io.File;
import java.util.List;

public final class SandboxConfig {
    /**
     * Null if the package lookup failed, in which case getAppDataDir, getApkPath and getCacheDir
     * throw.
     */
    private final ApplicationInfo appInfo;
    private int flags;
    private String appId;
    private String version;
    private String flavor;
    private int projType;
    private String projValue;
    private String appName;
    /**
     * Set only from the android.se.mode meta-data key; isModeBitSet tests its lowest bit.
     */
    private int mode;

    private String cacheDirName;
    private String cacheDir;
    private String libName;
    /**
     * Lazily cached; 0 means "not read yet", so a file time of 0 is read again on every call.
     */
    private long apkModified;
    private String engineDir;
    private String sandboxPackage;
    private String providerUri;
    /**
     * The chosen control info's timestamp; load compares it with the cache file's time before
     * overwriting that file.
     */
    private long ctrlTime;

    static {
        Covode.recordClassIndex(190552);
    }

    public SandboxConfig(Context context, String scid, int flags, String lic) {
        SandboxUtils.setContext(context);

        this.flags = flags;
        // Any non-null lic, even an empty one, sets bit 0x400, which isProxyMode reports.
        if (lic != null) {
            this.flags |= 0x400;
        }
        // loadAppInfo ORs meta-data bits into this.flags, so it must run after the assignment
        // above or those bits would be lost.
        this.appInfo = loadAppInfo(context, scid);
    }

    public void load(Context context) {
        try {
            File cacheDir = new File(getCacheDir());
            // Execute permission for everyone is granted only when this call created the
            // directory; an existing directory keeps its permissions.
            if (cacheDir.mkdirs()) {
                cacheDir.setExecutable(true, false);
            }

            if (isSelfMode() || isUpdateMode()) {
                String packageName = context.getPackageName();
                setSandboxPackage(packageName);
                setEngineDir(getAppDataDir(getSandboxPackage()) + "/update/engine");
                setProviderUri("content://" + getSandboxPackage() + ".gardatia.sandbox.pvdrcv");
                long apkModified = getApkModified();
                long libModified = new File(getEngineInfoPath()).lastModified();
                ctrlTime = libModified >= apkModified ? libModified : apkModified;
                SandboxUtils.log("parseCtrlInfo use self: " + ctrlTime);
                return;
            }
            // On a first load sandboxPackage is still null at this point, so wrapper mode always
            // takes this branch.
            if (isLegacyMode() || (isWrapperMode() && TextUtils.isEmpty(getSandboxPackage()))) {
                ctrlTime = getApkModified();
                return;
            }

            File ctrlInfoFile = new File(getCacheDir() + "/a2uinit2.info");
            List<Pair<String, String>> allProviderInfo = SandboxUtils.getProviders(context);
            // A provider answer takes priority; a2uinit2.info is read only when no provider
            // answers.
            String ctrlInDir = queryProviderInfo(context, allProviderInfo);
            if (TextUtils.isEmpty(ctrlInDir)) {
                SandboxUtils.log("parseCtrlInfo find ctrl fail, use file");
                String ctrlInFront = FileUtils2.readFile(ctrlInfoFile);
                // With save false, ctrlTime comes from the engine file's time, not from the stored
                // number.
                parseCtrlInfo(ctrlInFront, false);
            } else if (parseCtrlInfo(ctrlInDir, true)) {
                SandboxUtils.log("parseCtrlInfo find ctrl, save file");
                long modified = ctrlInfoFile.lastModified();
                // The answer is cached when the file is absent (lastModified 0) or older than
                // ctrlTime, and the file is made world-readable.
                if (0 == modified || modified < ctrlTime) {
                    FileUtils2.writeFile(ctrlInfoFile, ctrlInDir);
                    ctrlInfoFile.setReadable(true, false);
                }
            }
        } catch (Throwable e) {
            SandboxUtils.logError(e);
        }
    }

    // Format: package|engineDir[|time]|providerUri
    private boolean parseCtrlInfo(String ctrlInfo, boolean save) {
        if (TextUtils.isEmpty(ctrlInfo)) {
            return false;
        }

        String[] ci = ctrlInfo.split("\\|");
        if (ci.length < 2) {
            return false;
        }
        setSandboxPackage(ci[0]);
        setEngineDir(ci[1]);
        if (ci.length >= 3) {
            setProviderUri(ci[ci.length - 1]);
            if (ci.length >= 4) {
                if (save) {
                    try {
                        ctrlTime = Long.valueOf(ci[2]);
                    } catch (Throwable t) {
                        SandboxUtils.logError(t);
                    }
                } else {
                    ctrlTime = new File(getEngineInfoPath()).lastModified();
                }
            }
        }
        return true;
    }

    /**
     * The first key wins and the second is the fallback. String values go through parseInt, so
     * non-numeric text throws, as does a non-String, non-Integer value; loadAppInfo catches this
     * and skips the remaining reads.
     */
    private int readMetaInt(ApplicationInfo appInfo, String k1, String k2) {
        if (appInfo.metaData == null) {
            return 0;
        }
        Object v = appInfo.metaData.get(k1);
        if (v == null) {
            v = appInfo.metaData.get(k2);
        }
        if (v != null) {
            if (v instanceof Integer) return (Integer) v;
            return Integer.parseInt((String) v);
        }
        return 0;
    }

    private String readMetaString(ApplicationInfo appInfo, String k1, String k2, String defVal) {
        if (appInfo.metaData == null) {
            return defVal;
        }
        Object v = appInfo.metaData.get(k1);
        if (v == null) {
            v = appInfo.metaData.get(k2);
        }
        if (v != null) return v.toString();
        return defVal;
    }

    /**
     * Reads a single key, with no fallback key.
     */
    private String readMetaStringOrNull(ApplicationInfo appInfo, String k, String defVal) {
        if (appInfo.metaData == null) {
            return defVal;
        }
        Object v = appInfo.metaData.get(k);
        if (v != null) return v.toString();
        return defVal;
    }

    private ApplicationInfo loadAppInfo(Context context, String scid) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            flags |= readMetaInt(appInfo, "gardatia.sandbox", "android.se");
            // A non-empty scid overrides the meta-data; otherwise the meta-data is read with scid
            // as the default.
            appId = TextUtils.isEmpty(scid) ? readMetaString(appInfo, "gardatia.sandbox.id", "android.se.id", scid) : scid;
            flavor = readMetaString(appInfo, "gardatia.sandbox.flavor", "android.se.flavor", null);
            version = readMetaString(appInfo, "gardatia.sandbox.ver", "android.se.ver", null);
            projType = readMetaInt(appInfo, "gardatia.sandbox.proj.typ", "android.se.proj.typ");
            projValue = readMetaString(appInfo, "gardatia.sandbox.proj.val", "android.se.proj.val", null);
            String appName = readMetaString(appInfo, "gardatia.sandbox.app", "android.se.app", null);
            if (!TextUtils.isEmpty(appName)) {
                this.appName = appName;
            }

            String mode = readMetaStringOrNull(appInfo, "android.se.mode", null);
            if (!TextUtils.isEmpty(mode)) {
                // Non-numeric text throws and is caught below, leaving mode at 0.
                this.mode = Integer.valueOf(mode);
            }
        } catch (Throwable t) {
            // Fields read before the failure are kept; if the lookup itself failed, null is
            // returned.
            SandboxUtils.logError(t);
        }
        return appInfo;
    }

    public String getAppDataDir(String pkg) {
        // Swaps this app's package name for pkg in its data dir: /data/user/0/com.a with pkg com.b
        // gives /data/user/0/com.b/app_gardatia. Every occurrence of the name is replaced.
        return appInfo.dataDir.replace(appInfo.packageName, pkg) + "/app_gardatia";
    }

    private String queryProviderInfo(Context context, List<Pair<String, String>> pvdrList) {
        String packageName = context.getPackageName();
        String scid = TextUtils.isEmpty(appId) ? "-" : appId;
        String flavor = TextUtils.isEmpty(this.flavor) ? "-" : this.flavor;
        String proj = TextUtils.isEmpty(projValue) ? "-" : projValue;
        final ContentResolver resolver = context.getContentResolver();
        String ctrlInfo = null;
        for (Pair<String, String> pair : pvdrList) {
            try {
                String u = String.format("content://%s/a2uinit/%s/%d/%s/%d/%s/%s/%d", pair.second, scid, flags, packageName, projType, proj, flavor, 1);
                try {
                    Bundle retVal = resolver.call(Uri.parse("content://" + pair.second),
                            "classWrapperGetType", u, null);
                    if (retVal != null) {
                        // The provider call is tried first, then getType on the same URI, then a
                        // local directory check.
                        ctrlInfo = retVal.getString("getType", "");
                    }
                } catch (Throwable t) {
                    SandboxUtils.logError(t);
                }
                if (TextUtils.isEmpty(ctrlInfo)) {
                    ctrlInfo = resolver.getType(Uri.parse(u));
                }
                if (TextUtils.isEmpty(ctrlInfo)) {
                    String dataDir = getAppDataDir(pair.first);
                    // A package is skipped unless its data dir holds an entry named after appId.
                    if (!new File(dataDir + "/" + appId).exists()) {
                        continue;
                    }

                    String uuDir = dataDir + "/update/engine";
                    long libModified = new File(uuDir + File.separator + "lib" + File.separator + "libuusafe.ver").lastModified();
                    // Builds "pkg|engineDir|time", so after the authority is appended below, the
                    // result has four fields and parseCtrlInfo reads the time.
                    ctrlInfo = pair.first + "|" + uuDir + "|" + libModified;
                }
                // The authority is always the last field, and parseCtrlInfo takes it as
                // providerUri.
                ctrlInfo += "|" + "content://" + pair.second;
                break;
            } catch (Throwable t) {
                // A failure on one pair is logged and the loop moves on to the next; null is
                // returned if no pair produced info.
                SandboxUtils.logError(t);
            }
        }
        return ctrlInfo;
    }

    /**
     * Each mode test checks one bit of the merged flags.
     */
    public boolean isSelfMode() {
        return (flags & 0x200) != 0;
    }

    public boolean isUpdateMode() {
        return (flags & 0x40000) != 0;
    }

    public boolean isWrapperMode() {
        return (flags & 0x80000) != 0;
    }

    public boolean isLegacyMode() {
        return (flags & 0x4) != 0;
    }

    public boolean isProxyMode() {
        return (flags & 0x400) != 0;
    }

    public boolean isModeBitSet() {
        return (mode & 0x1) != 0;
    }

    public int getFlags() {
        return flags;
    }

    public String getAppId() {
        return appId;
    }

    public String getApkPath() {
        return appInfo.sourceDir;
    }

    public long getApkModified() {
        if (0 == apkModified) {
            apkModified = new File(getApkPath()).lastModified();
        }
        return apkModified;
    }

    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDirName = ".uucache";
            // Lazily builds <dataDir>/.uucache once.
            cacheDir = appInfo.dataDir + "/" + cacheDirName;
        }
        return cacheDir;
    }

    public String getEngineDir() {
        return engineDir;
    }

    public String getSandboxPackage() {
        return sandboxPackage;
    }

    public String getProviderUri() {
        return providerUri;
    }

    private void setEngineDir(String s) {
        engineDir = s;
    }

    private void setSandboxPackage(String value) {
        sandboxPackage = value;
        // Every change of sandboxPackage goes through here, which keeps AppEnv2's tag in step.
        AppEnv2.setTag(value);
    }

    private void setProviderUri(String value) {
        providerUri = value;
    }

    public String getEngineInfoPath() {
        return getEngineDir() + File.separator + "lib"
                + File.separator + "libuusafe.ver";
    }

    public long getCtrlTime() {
        return ctrlTime;
    }

    public String getLibName() {
        if (libName == null) {
            libName = "gardatia";
        }
        return libName;
    }

    public String getJarName() {
        // Bit 0x1000 picks the alternate jar name.
        if ((flags & 0x1000) != 0) {
            return "libuuroo.jar.so";
        }
        return "libuusafe.jar.so";
    }

    public String getSoPath() {
        // For example, <dataDir>/.uucache/lib/libgardatia.so; the .ver and .zip paths below follow
        // the same pattern.
        return getCacheDir() + File.separator + "lib"
                + File.separator + "lib" + getLibName() + ".so";
    }

    public String getVersionPath() {
        return getCacheDir() + File.separator + "lib"
                + File.separator + "lib" + getLibName() + ".ver";
    }

    public String getZipPath() {
        return getCacheDir() + File.separator + "lib"
                + File.separator + "lib" + getLibName() + ".zip";
    }

    @Override
    public String toString() {
        // Builds key:value lines with flags in hex (0x401, for instance). Empty optional fields
        // are left out, while projTyp is always shown.
        StringBuilder sb = new StringBuilder();
        sb.append("pkg").append(":").
                append(SandboxUtils.getContext().getPackageName()).append('\n');
        sb.append("flag").append(":").append(String.format("0x%x", flags)).append('\n');
        if (!TextUtils.isEmpty(appId))
            sb.append("cid").append(":").append(appId).append('\n');
        if (!TextUtils.isEmpty(flavor))
            sb.append("flavor").append(":").append(flavor).append('\n');
        if (!TextUtils.isEmpty(version))
            sb.append("ver").append(":").append(version).append('\n');
        sb.append("projTyp").append(":").append(projType).append('\n');
        if (!TextUtils.isEmpty(projValue))
            sb.append("projVal").append(":").append(projValue).append('\n');
        if (!TextUtils.isEmpty(appName))
            sb.append("app").append(":").append(appName).append('\n');
        return sb.toString();
    }
}
