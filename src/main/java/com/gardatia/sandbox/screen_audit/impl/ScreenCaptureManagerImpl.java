/*
 * Detects screenshots and screen recordings taken while a sandboxed package is in the foreground,
 * and reports each new one through InvokeUtils. handleProviderCall receives events and posts them
 * to one background handler thread. On that thread, foreground and background changes build
 * per-package time periods in PkgData, and media events query MediaStore for the newest image or
 * videos. A captured file counts only if its date falls in or near a foreground period;
 * checkScreenShot or checkLuPing decide that, and doReport drops repeats, may request a warning
 * dialog and adds the record. Per-process state in sAliveForeProcesses closes the open period when
 * the package's last foreground process dies, and dateless images are rechecked after delays
 * through MSG_CHECK_FOR_EMPTY_TEMP.
 */
package com.gardatia.sandbox.screen_audit.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.monitor.b.b_2;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.ProcessDeathCallback;
import com.gardatia.sandbox.controller.api.UUSandboxLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ScreenCaptureManagerImpl {

    static {
        Covode.recordClassIndex(191587);
    }

    private static HandlerThread sLooperEvent = null;
    /**
     * Any video path containing one of these segments is never counted as a recording by
     * checkLuPing.
     */
    private static String[] sIgnorePaths = new String[]{"/LuPingDaShi/tmp/"};
    /**
     * Column order matters: callers read index 0 as the path, 1 as the date taken and 2 as the
     * size.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.SIZE
    };
    /**
     * Same order as the image projection, with the duration at index 3, which querVideo reads.
     */
    private static final String[] MEDIA_VIDEO_PROJECTIONS_API_16 = {
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION
    };

    /**
     * Tracks one process of a package and whether it last reported foreground. Creating one
     * registers a death callback for that pid.
     */
    private static final class AliveForeProcess {
        private String pkg;
        /**
         * Updated by updateUipTime. The death callback reads it across the package's remaining
         * processes to decide whether the package has gone to background.
         */
        boolean fg;

        static {
            Covode.recordClassIndex(191592);
        }

        public AliveForeProcess(final String pkg, int pid, boolean fg) {
            this.pkg = pkg;
            ProcessDeathCallback deathCallback = new ProcessDeathCallback() {
                @Override
                public void handlerProcessDeath(String s, int deadPid, Object o) {
                    try {
                        UUSandboxLog.e(TAG, "hpd " + s + " ," + deadPid);
                        final Map<Integer, AliveForeProcess> fgStatus = sAliveForeProcesses.get(pkg);
                        fgStatus.remove(deadPid);
                        boolean isBackground = true;
                        for (Map.Entry<Integer, AliveForeProcess> one : fgStatus.entrySet()) {
                            if (one.getValue().fg) {
                                isBackground = false;
                                break;
                            }
                        }
                        if (isBackground) {
                            Message.obtain(mHandler, MSG_RESET_DATA, pkg).sendToTarget();
                        }
                        InvokeUtils.invokeSyncFun1("/ProtocolBundleable/removeMonitor", "token", o);

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            };
            this.fg = fg;

            // The monitor is registered under the real package that init stored in PkgData, while
            // the callback looks up sAliveForeProcesses by the sandbox key pkg.
            final String rpkg = getPkgData(pkg).mRealPkg;
            UUSandboxLog.e(TAG, "bec monitor " + this.pkg + "," + rpkg + "," + pid);
            InvokeUtils.invokeSyncFun3("/ProtocolBundleable/monitorProcess",
                    "pkg", rpkg, "pid", pid, "cb", deathCallback);
        }
    }

    /**
     * Per-package state keyed by the sandbox package name: foreground periods, timestamps, report
     * flags, warning texts and the pending dateless-image retry. Instances live in sData and are
     * created only through getPkgData.
     */
    private static final class PkgData {
        static {
            Covode.recordClassIndex(191596);
        }

        private static List<Integer> sCtlCacheSs = new ArrayList<>();
        public final String mPkg;

        /**
         * 1-based row position and query URI of an image whose row was not there yet.
         * tryAddByIndex sets them before a delayed retry, and they are cleared when a retry runs
         * with breakTemp true.
         */
        public int emptyTempIndex;
        public Uri emptyTempUri;
        /**
         * mReportPkg names the package in records. mRealPkg is used for process monitoring, the
         * warning dialog and the screenshot file-name suffix check.
         */
        public String mReportPkg;
        public String mRealPkg;
        /**
         * Foreground periods. The current one sits at position mFgIndex % 5, and its endTime stays
         * 0 while it is open.
         */
        public List<FgData> mFgData;
        /**
         * onPauseTime is 0 while the package is in foreground; updateTime, fixUpdateTimeInDeath
         * and checkScreenShot all test for that.
         */
        public long onResumeTime;
        public long onPauseTime;
        public int mFgIndex;
        public volatile boolean isAppFG;
        private List<Integer> sCacheSs = new ArrayList<>();
        /**
         * Maps the path of each accepted screenshot to its date taken. checkScreenShot uses it to
         * reject a repeat of the same path and date, and prunes entries older than RANGE.
         */
        public HashMap<String, Long> mScreenShotHistory = new HashMap<>();

        /**
         * Filled by parsePermInfo. isESSM and isESST together trigger showWarnDialog; isEFAAP and
         * isEFAAV set the record's utype for images and videos.
         */
        public boolean isESSM = false;
        public boolean isESST = false;
        public boolean isEFAAP = false;
        public boolean isEFAAV = false;
        /**
         * Warning texts for images and videos, filled by parseWarnTipInfo.
         */
        public String dpmTxt = "";
        public String dvmTxt = "";
        public boolean inited = false;

        PkgData(String pkg) {
            this.mPkg = pkg;
            mFgData = new ArrayList<>(5);
        }

        /**
         * Runs once per package, and the first matching branch wins. A name starting with the host
         * package maps both names to the host. a2uh5 keeps the name for reporting but uses the
         * host as real package. A "ubs-" or "secomp-" prefix is stripped for reporting, so
         * "ubs-foo" reports as "foo" with the host as real package. Any other name is used for
         * both.
         */
        void init(boolean a2uh5) {
            if (inited) return;
            String hostPkg = (String) InvokeUtils.invokeSyncFun0("/AppEnv/getPackageName");
            if (this.mPkg.startsWith(hostPkg)) {
                mReportPkg = hostPkg;
                mRealPkg = hostPkg;
            } else if (a2uh5) {
                mReportPkg = this.mPkg;
                mRealPkg = hostPkg;
            } else if (this.mPkg.startsWith("ubs-") || this.mPkg.startsWith("secomp-")) {
                // indexOf finds the first dash, so only the prefix is removed; "secomp-a-b"
                // becomes "a-b".
                mReportPkg = this.mPkg.substring(this.mPkg.indexOf("-") + 1);
                mRealPkg = hostPkg;
            } else {
                mReportPkg = this.mPkg;
                mRealPkg = this.mPkg;
            }

            inited = true;
        }

        @Override
        public String toString() {
            return "PkgData{" +
                    "mPkg='" + mPkg + '\'' +
                    ", mReportPkg='" + mReportPkg + '\'' +
                    ", mRealPkg='" + mRealPkg + '\'' +
                    ", mFgData=" + mFgData +
                    ", onResumeTime=" + onResumeTime +
                    ", onPauseTime=" + onPauseTime +
                    ", mFgIndex=" + mFgIndex +
                    ", isAppFG=" + isAppFG +
                    ", sCacheSs=" + sCacheSs +
                    ", mScreenShotHistory=" + mScreenShotHistory +
                    ", isESSM=" + isESSM +
                    ", isESST=" + isESST +
                    ", isEFAAP=" + isEFAAP +
                    ", isEFAAV=" + isEFAAV +
                    ", dpmTxt='" + dpmTxt + '\'' +
                    ", dvmTxt='" + dvmTxt + '\'' +
                    '}';
        }
    }

    private static final CopyOnWriteArraySet<String> sThirdListeningPkgs = new CopyOnWriteArraySet<>();
    /**
     * Accessed only through the synchronized getPkgData, which holds the class lock.
     */
    private static Map<String, PkgData> sData = new HashMap<>();

    /**
     * Hash codes of reported paths in insertion order, shared by every package. doReport locks on
     * this list and trims it.
     */
    private static List<Integer> sCacheSs = new ArrayList<>();

    /**
     * Maps package name to pid to process state. updateUipTime locks the outer map on itself, and
     * each inner map is a synchronized map.
     */
    public static final Map<String, Map<Integer, AliveForeProcess>> sAliveForeProcesses = new HashMap<>();

    /**
     * Creates the entry on first use, so it never returns null. The returned object is then used
     * without the lock.
     */
    public static synchronized PkgData getPkgData(String pkg) {
        PkgData pData = sData.get(pkg);
        if (pData == null) {
            pData = new PkgData(pkg);
            sData.put(pkg, pData);
        }
        return pData;
    }

    /**
     * Opens a foreground period when isAppFG is true and closes the current one when it is false.
     * If a resume arrives while a period is still open (onPauseTime 0 with periods present), that
     * period is closed at curr - 1 first. For example, a resume at 10000 gives the old period
     * endTime 9999 and a new period starting at 10000. A pause with no periods yet only records
     * onPauseTime.
     */
    public static void updateTime(String pkg, boolean isAppFG) {
        UUSandboxLog.d(TAG, "update: " + pkg + ", " + isAppFG);
        final PkgData pData = getPkgData(pkg);
        pData.isAppFG = isAppFG;
        if (isAppFG) {
            final long curr = System.currentTimeMillis();

            if (pData.onPauseTime == 0 && pData.mFgData.size() > 0) {
                UUSandboxLog.e(TAG, "unmatch  pkg:" + pkg + ",fg: " + isAppFG + ",resumeTime:" + pData.onResumeTime);
                final FgData fgData = pData.mFgData.get(pData.mFgIndex % 5);
                fgData.endTime = curr - 1;
                pData.mFgIndex++;
            }

            pData.onResumeTime = curr;
            pData.onPauseTime = 0;

            final FgData bItem = new FgData(pData.onResumeTime, 0);
            UUSandboxLog.e(TAG, "updateTime fg delete empty temp msg: " + pData.onResumeTime);
            // A resume while a dateless-image retry is pending makes the next
            // MSG_CHECK_FOR_EMPTY_TEMP run with breakTemp true, which clears the pending retry
            // after that attempt.
            if (pData.emptyTempUri != null) {
                sBreakEmptyTemp = true;
            }
            // The new period goes at position mFgIndex % 5, the same position the pause branch and
            // fixUpdateTimeInDeath read to close it.
            pData.mFgData.add(pData.mFgIndex % 5, bItem);
        } else {
            pData.onPauseTime = System.currentTimeMillis();
            if (pData.mFgData.size() > 0) {
                final FgData fgData = pData.mFgData.get(pData.mFgIndex % 5);
                UUSandboxLog.e(TAG, "updateTime bg: " + pData.onPauseTime);
                fgData.endTime = pData.onPauseTime;
                // Advancing the index after closing means the next resume writes at the following
                // position.
                pData.mFgIndex++;
            }
        }
    }

    /**
     * Keeps per-pid foreground state for multi-process packages. A record is created only on a
     * foreground report, which also starts death monitoring. A background report for an unknown
     * pid is ignored, and for a known pid only its fg flag changes.
     */
    public static void updateUipTime(String pkg, int pid, boolean isAppFG) {
        UUSandboxLog.e(TAG, "updateUipTime " + pkg + "," + pid + "," + isAppFG);
        Map<Integer, AliveForeProcess> fgStatus;
        // The outer map is a plain HashMap, so the per-package map is created under its lock; this
        // keeps two threads from installing different maps.
        synchronized (sAliveForeProcesses) {
            fgStatus = sAliveForeProcesses.get(pkg);
            if (fgStatus == null) {
                fgStatus = Collections.synchronizedMap(new HashMap<Integer, AliveForeProcess>());
                sAliveForeProcesses.put(pkg, fgStatus);
            }
        }
        AliveForeProcess one = fgStatus.get(pid);
        if (isAppFG) {
            if (one == null) {
                one = new AliveForeProcess(pkg, pid, isAppFG);
                fgStatus.put(pid, one);
            }
        }

        if (one != null) {
            one.fg = isAppFG;
        }
    }

    /**
     * Closes the open foreground period after the package's last foreground process has died. It
     * does nothing when there are no periods, or when onPauseTime is already set because a normal
     * pause closed the period.
     */
    public static void fixUpdateTimeInDeath(String pkg) {
        UUSandboxLog.d(TAG, "fixUpdateTimePause: " + pkg);
        final PkgData pData = getPkgData(pkg);
        if (pData.mFgData.size() <= 0) {
            return;
        }
        if (pData.onPauseTime != 0) return;
        pData.isAppFG = false;
        pData.onPauseTime = System.currentTimeMillis();
        final FgData bItem = pData.mFgData.get(pData.mFgIndex % 5);
        UUSandboxLog.e(TAG, "fixUpdateTimePause bg: " + pData.onPauseTime);
        bItem.endTime = pData.onPauseTime;
        pData.mFgIndex++;
    }

    /**
     * Milliseconds. RANGE bounds image age and the history window; RANGE_LP bounds recording age.
     */
    private static final long RANGE = 15000;
    private static final long RANGE_LP = 30000;

    /**
     * Accepts a screenshot only if its path is non-empty, it is at most RANGE old and the package
     * has resumed at least once. One of these must also hold: it was taken inside the current
     * period (after onResumeTime, before onPauseTime or now if still in foreground); its name
     * matches isHMPkgScreenShot and it was taken before the resume; or it was taken less than
     * RANGE before the resume. Example: resume at 100000, date 95000, now 101000 gives age 6000;
     * the first test fails and the third passes, since 100000 - 95000 = 5000.
     */
    private static boolean checkScreenShot(PkgData pData, String path, long dataTime) {
        boolean checked;
        final long curr = System.currentTimeMillis();
        UUSandboxLog.e(TAG, "data:" + dataTime + ",curr:" + curr + ",onPauseTime:" + pData.onPauseTime + ",onResumeTime:" + pData.onResumeTime);
        if (!TextUtils.isEmpty(path) && ((curr - dataTime) <= RANGE)
                && pData.onResumeTime != 0) {
            final long pauseTime = pData.onPauseTime == 0 ? curr : pData.onPauseTime;
            final boolean checked0 = (dataTime < pauseTime) && (pData.onResumeTime < dataTime);
            final boolean checked1 = (checked0) || (isHMPkgScreenShot(pData, path) && pData.onResumeTime > dataTime);
            final boolean checked2 = checked1 || (pData.onResumeTime > dataTime && (pData.onResumeTime - dataTime < RANGE));
            checked = checked2;
        } else {
            UUSandboxLog.e(TAG, "checkScreenShot check data:" + path + "," + (curr - dataTime));
            return false;
        }

        if (!checked) {
            UUSandboxLog.e(TAG, "checkScreenShot check data2:" + path + "," + pData.mPkg);
            return false;
        }

        // A path seen with a different date counts as a new capture reusing the name, so it is
        // accepted and its date overwrites the old one.
        final Long timeH = pData.mScreenShotHistory.get(path);
        if (timeH == null
                || timeH != dataTime) {
            // clear history
            Iterator<Map.Entry<String, Long>> iterator = pData.mScreenShotHistory.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> iterator_next = iterator.next();
                // Pruning happens only on acceptance, and drops entries whose date is more than
                // RANGE before now.
                if (curr - iterator_next.getValue() > RANGE) {
                    UUSandboxLog.e(TAG,
                            "checkScreenShot delete history: " + iterator_next.getKey()
                                    + ", " + iterator_next.getValue() + ", " + curr);
                    iterator.remove();
                }
            }
            // filter duplicate path
            UUSandboxLog.e(TAG, "checkScreenShot need reported: " + path
                    + ", " + pData.mScreenShotHistory.size());
            putToHashMap(pData.mScreenShotHistory, path, dataTime);
        } else {
            UUSandboxLog.e(TAG, "checkScreenShot already reported: " + path);
            return false;
        }
        return true;
    }

    /**
     * Reads system properties by reflection on android.os.SystemProperties.get(key, default).
     * Returns true only when the manufacturer is one of the two listed values and the API version
     * property parses to 5 or more. A missing version (default "0"), a non-numeric one or any
     * reflection failure gives false. Nothing is cached, so each call repeats the lookups.
     */
    public static boolean isHuaweiHMOS() {
        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            getMethod.setAccessible(true);
            String manufacturer = (String) getMethod.invoke(SystemPropertiesClass, "ro.product.manufacturer", "default");

            if ("HUAWEI".equals(manufacturer) || "PTAC".equals(manufacturer)) {
                String HMOSVerion = (String) getMethod.invoke(SystemPropertiesClass, "hw_sc.build.os.apiversion", "0");
                if (Integer.parseInt(HMOSVerion) >= 5) {
                    return true;
                }
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return false;
    }

    /**
     * Example: with mRealPkg "foo", a path ending "_foo.png" matches on such a device.
     */
    private static boolean isHMPkgScreenShot(PkgData pData, String path) {
        return isHuaweiHMOS() && path.endsWith("_" + pData.mRealPkg + ".png");
    }

    /**
     * Handler entry for MSG_HANDLE_IMAGE. It queries the newest matching media row and passes its
     * path, date and size to handleMediaRowData; errors are logged, not thrown.
     */
    public static void handleImageMediaContentChange(PkgData pData, Uri contentUri) {
        UUSandboxLog.e(TAG, "check image ...");
        try {
            final Bundle bds = queryMedia(pData, contentUri);
            if (bds == null) return;

            final String data = bds.getString("DATA");
            final long dataTime = bds.getLong("DATE_TAKEN");
            final long dataSize = bds.getLong("SIZE");
            handleMediaRowData(pData, data, dataTime, dataSize);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * A file with size 0 still passes checkScreenShot and so enters the history, but it is not
     * reported.
     */
    private static void handleMediaRowData(PkgData pData, String data, long dataTime, long dataSize) {
        if (checkScreenShot(pData, data, dataTime)) {
            UUSandboxLog.e(TAG,
                    "GOT" + " ====> IMAGE : checkScreenShot is true" + "，"
                            + "data is:" + data + "; size is " + dataSize + "\n\n");
            if (0 != dataSize) doReport(pData, 1, data, dataSize, dataTime, false);
        } else {
            UUSandboxLog.e(TAG, "NOT FOUND pic screenshot: path = " + data + "; dateTaken = " + dataTime + "\n\n");
        }
    }

    /**
     * realPkg here is the key passed to getPkgData, the same package name whose periods
     * checkLuPing reads.
     */
    private static void handleVideoMediaRowData(String realPkg, String data, long dataTime, long dataSize, long duration) {
        if (checkLuPing(realPkg, data, dataTime, duration)) {
            UUSandboxLog.e(TAG,
                    "GOT" + " ====> VIDEO : checkScreenShot is true" + "，"
                            + "data is:" + data + "; size is " + dataSize + "\n\n");
            final PkgData pData = getPkgData(realPkg);
            doReport(pData, 2, data, dataSize, dataTime, false);
        } else {
            UUSandboxLog.e(TAG, "NOT FOUND video screenshot: path = " + data + "; dateTaken = " + dataTime + "\n\n");
        }
    }

    /**
     * The query goes first through c().a(...) with the call's arguments. When a() on its result is
     * true, b() is cast and returned as the cursor; ContentResolver.query runs directly only when
     * a() is false.
     */
    private static Cursor queryContentResolver(ContentResolver contentResolver, Uri uri,
                                               String[] projection,
                                               String selection,
                                               String[] selectionArgs,
                                               String sortOrder) {
        d cursorHookRst = new c().a(240004,
                "android/content/ContentResolver",
                "query",
                contentResolver,
                new Object[]{uri, projection, selection, selectionArgs, sortOrder},
                "android.database.Cursor",
                new com.bytedance.helios.statichook.a.b_2(false,
                        "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;",
                        "6303525796478131671"));

        if (cursorHookRst.a()) {
            return (Cursor) cursorHookRst.b();
        } else {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /**
     * Returns every row whose path is non-null and matches one of four patterns, oldest date
     * first, or null if the query throws. The selection becomes "(DATA IS NOT NULL) AND (DATA LIKE
     * ? OR ...)", and the four arguments fill the placeholders in order.
     */
    private static Cursor queryScreenshot(Uri contentUri) {
        try {
            return queryContentResolver(((Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext")).getContentResolver(),
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    makeSql("(" + MediaStore.Images.ImageColumns.DATA + " IS NOT NULL)",
                            "("
                                    + MediaStore.Images.ImageColumns.DATA + " LIKE ? OR "
                                    + MediaStore.Images.ImageColumns.DATA + " LIKE ? OR "
                                    + MediaStore.Images.ImageColumns.DATA + " LIKE ? OR "
                                    + MediaStore.Images.ImageColumns.DATA + " LIKE ?"
                                    + ")"
                    ),
                    new String[]{
                            "%creenshot%",
                            "%ScreenRecord%",
                            "%截屏%",
                            "%/MagicPortal/%",},
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " ASC"
            );
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Close failures are logged and swallowed, so they never replace the caller's result or
     * exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }
    }

    /**
     * Joins two clauses with " AND "; makeSql("(a)", "(b)") gives "(a) AND (b)".
     */
    private static String makeSql(String select, String where) {
        StringBuilder sql = new StringBuilder();
        sql.append(select);
        sql.append(" ");
        sql.append("AND");
        sql.append(" ");
        sql.append(where);
        return sql.toString();
    }

    /**
     * Collects paths of matching images whose date reads 0. Each value is the total row count at
     * query time, which checkEmptyData later passes to tryAddByIndex as a 1-based position in the
     * same date-ascending query. Returns an empty map, never null, when there are no rows or the
     * query fails.
     */
    private static HashMap<String, Integer> getTempList(Uri contentUri) {
        HashMap<String, Integer> tempList = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = queryScreenshot(contentUri);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    final String data = cursor.getString(0);
                    final long dataTime = cursor.getLong(1);
                    // Rows with a real date are skipped; only dateless ones are kept for the later
                    // recheck.
                    if (dataTime != 0) continue;
                    putToHashMap(tempList, data, cursor.getCount());
                }
                UUSandboxLog.e(TAG, "getTempList: " + tempList.size());
                return tempList;
            }
            UUSandboxLog.e(TAG, "getTempList Cursor no data.");
            return tempList;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        } finally {
            closeQuietly(cursor);
        }
        return tempList;
    }

    /**
     * Compares the earlier dateless set with a fresh one. Each path that is no longer dateless, or
     * no longer returned, is looked up by its stored position through tryAddByIndex with breakTemp
     * false, so any retry it schedules is kept.
     */
    public static void checkEmptyData(PkgData PkgData, Uri contentUri, HashMap<String, Integer> origData) {
        HashMap<String, Integer> newTempList = getTempList(contentUri);
        UUSandboxLog.e(TAG, "checkEmptyData size: " + origData.size() + ", new size: " + newTempList.size());
        Iterator<String> iterator = origData.keySet().iterator();
        while (iterator.hasNext()) {
            String orgFile = iterator.next();
            if (newTempList.containsKey(orgFile)) {
                continue;
            }
            Integer orgIndex = origData.get(orgFile);
            if (orgIndex == null) {
                continue;
            }
            tryAddByIndex(PkgData, contentUri, orgIndex, false);
        }
    }

    /**
     * Snapshots the dateless screenshot rows and, if there are any, rechecks them 2000 ms later on
     * the handler thread via checkEmptyData. queryMedia calls this on every image query that has a
     * pData.
     */
    private static void checkTempImage(final PkgData pData, final Uri contentUri) {
        try {
            final HashMap<String, Integer> orgEmptyList = getTempList(contentUri);
            if (orgEmptyList.isEmpty()) return;

            UUSandboxLog.e(TAG, "checkTempImage delay to check empty data again");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkEmptyData(pData, contentUri, orgEmptyList);
                }
            }, 2000);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * Reads the row at 1-based position index of the date-ascending screenshot query and reports
     * it if its size is positive. If the query has fewer rows than index, the position and URI are
     * stored in pData and MSG_CHECK_FOR_EMPTY_TEMP retries in 2000 ms. When breakTemp is true, the
     * finally block clears that stored state and removes pending retries, including one just
     * scheduled.
     */
    public static void tryAddByIndex(PkgData pData, Uri contentUri, int index, boolean breakTemp) {
        Cursor cursor = null;
        try {
            cursor = queryScreenshot(contentUri);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                UUSandboxLog.e(TAG, "tryAddByIndex : " + index + ", " + cursor.getCount() + ", " + breakTemp);
                if (cursor.getCount() < index) {
                    // the row is not there yet, check again later
                    final Message msg = mHandler.obtainMessage(MSG_CHECK_FOR_EMPTY_TEMP);
                    pData.emptyTempIndex = index;
                    pData.emptyTempUri = contentUri;
                    msg.obj = pData;
                    mHandler.sendMessageDelayed(msg, 2000);
                    return;
                }
                // Example: index 3 moves to position 2, the third row. A failed move ends the
                // attempt without a retry.
                if (!cursor.moveToPosition(index - 1)) {
                    UUSandboxLog.e(TAG, "tryAddByIndex move to index fail");
                    return;
                }
                final String path = cursor.getString(0);
                final long dataTime = cursor.getLong(1);
                final long dataSize = cursor.getLong(2);
                UUSandboxLog.e(TAG, "tryAddByIndex find data: " + path + ", " + dataSize + ", " + dataTime);
                if (dataSize > 0) {
                    doReport(pData, 1, path, dataSize, dataTime, false);
                }
                return;
            }
            UUSandboxLog.e(TAG, "tryAddByIndex Cursor no data.");
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        } finally {
            closeQuietly(cursor);
            if (breakTemp) {
                pData.emptyTempIndex = 0;
                pData.emptyTempUri = null;
                mHandler.removeMessages(MSG_CHECK_FOR_EMPTY_TEMP);
            }
        }
    }

    /**
     * Returns the single newest matching image as a Bundle with DATA, DATE_TAKEN and SIZE, or null
     * if nothing matches or the query fails. Rows are ordered by modification date, then by id,
     * both descending, and limited to one.
     */
    private static Bundle queryImg(Uri contentUri) {
        Cursor cursor = null;
        try {
            String sortOrder;
            // On R or later with an app targeting R or later, the limit goes in a "limit" query
            // parameter on the URI and the sort clause holds no LIMIT. Otherwise LIMIT 1 is
            // appended to the sort clause.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final Context context = (Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext");
                final int targetApi = context.getApplicationInfo().targetSdkVersion;
                if (targetApi >= Build.VERSION_CODES.R) {
                    sortOrder = MediaStore.Images.ImageColumns._ID + " " + "DESC";
                    contentUri = contentUri.buildUpon().appendQueryParameter("limit", "1").build();
                } else {
                    sortOrder = MediaStore.Images.ImageColumns._ID + " DESC LIMIT 1";
                }
            } else {
                sortOrder = MediaStore.Images.ImageColumns._ID + " DESC LIMIT 1";
            }

            final long curr = System.currentTimeMillis();

            // The selection becomes "(DATA IS NOT NULL) AND (three LIKE tests) AND (DATE_TAKEN <
            // now OR DATE_TAKEN IS NULL)", with the three pattern arguments in order, so undated
            // rows are included.
            cursor = queryContentResolver(((Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext")).getContentResolver(),
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    makeSql("(" + MediaStore.Images.Media.DATA + " IS NOT NULL) AND "
                                    + "(" + MediaStore.Images.Media.DATA + " LIKE ? OR " + MediaStore.Images.Media.DATA + " LIKE ? OR " + MediaStore.Images.Media.DATA + " LIKE ?) ",
                            " (" + MediaStore.Images.Media.DATE_TAKEN + " < " + curr + " OR "
                                    + " " + MediaStore.Images.Media.DATE_TAKEN + " IS NULL " + ")"
                    ),
                    new String[]{"%creenshot%", "%ScreenRecord%", "%截屏%"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + sortOrder
            );

            if (cursor != null && cursor.moveToFirst()) {
                final String path = cursor.getString(0);
                long dataTime = cursor.getLong(1);
                // An undated row takes the file's modification time only if that is less than
                // RANGE ago. Otherwise dataTime stays at 0 or below, and checkScreenShot later
                // rejects it because its age exceeds RANGE.
                if (dataTime <= 0) {
                    long dataModifyTime = new File(path).lastModified();
                    long ctime = System.currentTimeMillis() - dataModifyTime;
                    UUSandboxLog.e(TAG, "queryImg c-t:" + ctime);
                    if (ctime < RANGE) {
                        dataTime = dataModifyTime;
                    }
                }

                final long pathSize = cursor.getLong(2);
                UUSandboxLog.e(TAG, "image path is " + path + "; size is " + pathSize + "; dateTaken is " + dataTime);

                final Bundle rst = new Bundle();
                rst.putString("DATA", path);
                rst.putLong("DATE_TAKEN", dataTime);
                rst.putLong("SIZE", pathSize);
                return rst;
            } else {
                UUSandboxLog.e(TAG, "Cursor no data.");
            }
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Returns up to five of the newest matching videos by date taken, as parallel arrays under
     * DATA, DATE_TAKEN, SIZE and DURATION. Returns null when there are no rows or the query fails.
     */
    private static Bundle querVideo(Uri contentUri) {
        Cursor cursor = null;
        // The arrays always have five slots. With fewer rows the trailing slots stay 0 while the
        // DATA list is shorter, so callers iterate over the list.
        final int size = 5;
        final ArrayList<String> paths = new ArrayList<>(size);
        final long[] times = new long[size];
        final long[] szs = new long[size];
        final long[] durations = new long[size];
        try {
            // Same limit rule as queryImg: in the sort clause normally, and as a URI query
            // parameter for apps targeting R or later on R or later.
            String sortOrder = " desc limit " + size;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final Context context = (Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext");
                final int targetApi = context.getApplicationInfo().targetSdkVersion;
                if (targetApi >= Build.VERSION_CODES.R) {
                    sortOrder = " desc";
                    contentUri = contentUri.buildUpon().appendQueryParameter("limit", String.valueOf(size)).build();
                }
            }

            cursor = queryContentResolver(((Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext")).getContentResolver(),
                    contentUri,
                    MEDIA_VIDEO_PROJECTIONS_API_16,
                    makeSql("(" + MediaStore.Video.Media.DATA + " IS NOT NULL) AND "
                                    + "(" + MediaStore.Video.Media.DATA + " LIKE ? OR " + MediaStore.Video.Media.DATA + " LIKE ?) ",
                            "(" + MediaStore.Video.Media.DATE_TAKEN + " < " + System.currentTimeMillis() + ")"
                    ),
                    new String[]{"%creenshot%", "%screen%"}, MediaStore.Video.Media.DATE_TAKEN + sortOrder
            );
            if ((cursor != null) && (cursor.getCount() > 0)) {
                int index = 0;
                // index < size caps reading at five rows even if the provider returns more.
                while (cursor.moveToNext() && index < size) {
                    final String path = cursor.getString(0);
                    UUSandboxLog.e(TAG, "querVideo data:" + path);
                    final long data = cursor.getLong(1);
                    final long pathSize = cursor.getLong(2);
                    final long duration = cursor.getLong(3);
                    addToArrayList(paths, path);
                    times[index] = data;
                    szs[index] = pathSize;
                    durations[index] = duration;
                    index++;
                }
                final Bundle rst = new Bundle();
                rst.putStringArrayList("DATA", paths);
                rst.putLongArray("DATE_TAKEN", times);
                rst.putLongArray("SIZE", szs);
                rst.putLongArray("DURATION", durations);
                return rst;
            }
            UUSandboxLog.e(TAG, "get null data");
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, "querVideo", t);
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Routes by URI: the external video URI goes to querVideo, and anything else is treated as
     * images. Before an image query the dateless-row recheck is scheduled, so each image query
     * also arms that delayed check.
     */
    private static Bundle queryMedia(final PkgData pData, Uri contentUri) {
        if (contentUri == null) {
            UUSandboxLog.e(TAG, "Warn :contentUri == null");
            return null;
        }

        try {
            if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(contentUri)) {
                return querVideo(contentUri);
            }

            if (pData != null) {
                checkTempImage(pData, contentUri);
            }

            return queryImg(contentUri);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }

        return null;
    }

    /**
     * Counts a recording only if its path is non-empty, it was saved at most RANGE_LP ago and its
     * path has no ignored segment. Its span, from dataTime - duration to dataTime, must also
     * overlap a foreground period that started at or before dataTime. Example: saved at 50000 with
     * duration 20000 gives a span of 30000 to 50000; a period from 40000 to 45000 gives start
     * 40000 and end 45000, so it counts.
     */
    private static boolean checkLuPing(String realPkg, String path, long dataTime, long duration) {
        final long curr = System.currentTimeMillis();
        if (!TextUtils.isEmpty(path) && ((curr - dataTime) <= RANGE_LP)) {
            for (String path_ : sIgnorePaths) {
                if (path.contains(path_)) {
                    UUSandboxLog.e(TAG, "ignore path:" + path);
                    return false;
                }
            }

            // the recording started this long before it was saved
            final long luPingStart = dataTime - duration;
            for (FgData fgData : getPkgData(realPkg).mFgData) {
                final long resumeTime = fgData.startTime;
                long pauseTime = fgData.endTime;
                // An open period (endTime 0) is treated as lasting until now.
                if (pauseTime == 0) {
                    pauseTime = curr;
                }
                if (dataTime < resumeTime) {
                    continue;
                }
                final long start = luPingStart > resumeTime ? luPingStart : resumeTime;
                final long end = dataTime > pauseTime ? pauseTime : dataTime;
                UUSandboxLog.e(TAG,
                        "checkLuPing : ----- ; System.currentTimeMillis() is " + curr + "; dateTaken is " + dataTime
                                + ";resumeTime :" + resumeTime + ";start:" + start + ";end:" + end
                                + "; pauseTime = " + pauseTime + ";luPingStart = " + luPingStart);
                // the recording overlaps a foreground period
                if (start < end) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static boolean checkLuPing(String realPkg, String path, boolean warned) {
        long dataTime = new File(path).lastModified();
        if (dataTime <= 0) {
            return false;
        }
        long dataSize = getVideoDuration(realPkg, path, warned);
        if (dataSize <= 0) return false;

        UUSandboxLog.e(TAG, "checkLuPing: " + path + ", " + dataTime + ", " + dataSize);
        return checkLuPing(realPkg, path, dataTime, dataSize);
    }

    /**
     * Calls b_2.a with the list before adding; querVideo adds every path through this.
     */
    public static boolean addToArrayList(ArrayList list, Object element) {
        b_2.a((List) list, null);
        return list.add(element);
    }

    /**
     * Calls b_2.a with the map before putting; checkScreenShot and getTempList store entries
     * through this.
     */
    public static Object putToHashMap(HashMap map, Object key, Object value) {
        b_2.a(null, (Map) map);
        return map.put(key, value);
    }

    /**
     * A foreground period in epoch milliseconds; endTime 0 means it is still open.
     */
    private static class FgData {
        public long startTime;
        public long endTime;

        static {
            Covode.recordClassIndex(191594);
        }

        FgData(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /**
     * Returns 0 at once and handles the event later on the handler thread, so calls from any
     * thread are serialized there. etype selects the action. Type 4 stores warning texts and
     * queries media of type ftype at cUri. Type 6 updates per-process state for the caller pid,
     * and updates the package time only when a_s is set. Type 3 updates the package time. Other
     * values are logged and dropped.
     */
    public static synchronized int handleProviderCall(Context context, final String orgPkgName, final int orgCallPid, final Bundle bundle, Bundle bds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String pkg = orgPkgName;
                    int callType = bundle.getInt("etype");
                    UUSandboxLog.e(TAG, "handleProviderCall " + callType + ",pkg:" + pkg);
                    // Init happens on the first event for a package; later events cannot change
                    // its name mapping, even with a different a2uh5pkg.
                    if (!getPkgData(pkg).inited) {
                        boolean a2uh5 = !TextUtils.isEmpty(bundle.getString("a2uh5pkg"));
                        getPkgData(pkg).init(a2uh5);
                    }
                    // Permission flags are refreshed from every event except types 2 and 3.
                    if (callType != 3
                            && callType != 2) {
                        parsePermInfo(pkg, bundle);
                    }

                    if (callType == 4) {
                        parseWarnTipInfo(pkg, bundle);
                        querySystemMedia(pkg, (Uri) bundle.getParcelable("cUri"), bundle.getInt("ftype"));
                        return;
                    } else if (callType == 6) {
                        updateUipTime(pkg, orgCallPid, bundle.getBoolean("fg"));
                        if (!bundle.getBoolean("a_s")) {
                            return;
                        }
                    } else if (callType != 3) {
                        UUSandboxLog.e(TAG, "unknown call pkg:" + pkg + "," + String.valueOf(bundle));
                        return;
                    }

                    updateTime(pkg, bundle.getBoolean("fg"));
                } catch (Throwable throwable) {
                    UUSandboxLog.e(TAG, throwable);
                }
            }
        });
        return 0;
    }

    /**
     * Drops a path whose hash code any package already reported, returning true with nothing sent.
     * Once the cache exceeds 900 codes, the oldest 600 are removed; 901 entries shrink to 301
     * before the new one is added. Otherwise it may request the warning dialog, builds the record
     * Bundle, sends it to "/ScreenCaptureCollector/addRecord" under mReportPkg, then calls
     * notifySdkCallback. It returns true in every case.
     */
    private static boolean doReport(PkgData pData, int type, String data, long dataSize, long dataTime, boolean fromRunnable) {
        synchronized (sCacheSs) {
            int hashCode = data.hashCode();
            if (sCacheSs.contains(hashCode)) {
                UUSandboxLog.e(TAG, "------ doReport filter dup file:" + data + ", " + pData.mPkg);
                return true;
            }

            if (900 < sCacheSs.size()) {
                sCacheSs.subList(0, 600).clear();
            }

            UUSandboxLog.e(TAG, "------ doReport filter add file:" + hashCode + ", " + data + ", " + pData.mPkg);
            sCacheSs.add(hashCode);
        }

        try {
            // The dialog is requested only when both flags are set, and before the record is sent.
            if (pData.isESSM && pData.isESST) {
                showWarnDialog(pData, type);
            }
            UUSandboxLog.e(TAG, "doReport pData.isESSM：" + pData.isESSM);

            final Bundle bd = new Bundle();
            // utype is true for an image (type 1) with isEFAAP or a video (type 2) with isEFAAV,
            // and false otherwise.
            bd.putBoolean("utype", false);
            if (type == 1 && pData.isEFAAP) {
                bd.putBoolean("utype", true);
            }
            if (type == 2 && pData.isEFAAV) {
                bd.putBoolean("utype", true);
            }
            bd.putInt("ftype", type);
            bd.putString("fpath", data);
            bd.putLong("fsize", dataSize);
            bd.putLong("fctime", dataTime);

            UUSandboxLog.e(TAG, "GOT ==== doReport:" + fromRunnable + "; path" + data
                    + ", rpkg:" + pData.mReportPkg + ",pkg:" + pData.mPkg + ",realPkg:" + pData.mRealPkg);
            InvokeUtils.invokeSyncFun2("/ScreenCaptureCollector/addRecord", "pkg", pData.mReportPkg, "bd", bd);
            notifySdkCallback();
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }

        return true;
    }

    /**
     * Missing keys read as false, so an event without these keys turns all four flags off.
     */
    public static void parsePermInfo(String pkg, Bundle bds) {
        try {
            PkgData pData = getPkgData(pkg);
            pData.isESSM = bds.getBoolean("isESSM");
            pData.isESST = bds.getBoolean("isESST");
            pData.isEFAAP = bds.getBoolean("isEFAAP");
            pData.isEFAAV = bds.getBoolean("isEFAAV");
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * Missing keys leave the texts null.
     */
    public static void parseWarnTipInfo(String pkg, Bundle bds) {
        try {
            PkgData pData = getPkgData(pkg);
            pData.dpmTxt = bds.getString("dpmTxt");
            pData.dvmTxt = bds.getString("dvmTxt");
            UUSandboxLog.d(TAG, "parseWarnTipInfo pkg:" + pkg + "," + pData.dpmTxt + "," + pData.dvmTxt);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * Picks the image text, or the video text for type 2, and asks the real package's provider to
     * show it with u2actype 15. The result is only logged, as "null" when no Bundle comes back.
     */
    private static void showWarnDialog(PkgData pData, int type) {
        final Bundle bd = new Bundle();
        String warnTip = pData.dpmTxt;
        if (type == 2) {
            warnTip = pData.dvmTxt;
        }
        bd.putString("tip", "" + warnTip);
        bd.putInt("u2actype", 15);
        Bundle bdResult = (Bundle) InvokeUtils.invokeSyncFun3("/ProtocolSender/sendToProviderForApp",
                "pkg", pData.mRealPkg, "bd", bd, "laid", false);

        UUSandboxLog.d(TAG, "showWarnDialog t:" + warnTip
                + ", r=" + (bdResult == null ? "null" : bdResult.getInt("u2aerrcode")));
    }

    private static final String TAG = "ScreenCaptureManagerImpl";
    /**
     * Message codes for mHandler; MSG_RESET_DATA (7) is declared at the end of the class.
     */
    private static final int MSG_HANDLE_IMAGE = 3;
    private static final int MSG_SIMULATION_QUERY = 4;
    private static final int MSG_CHECK_FOR_EMPTY_TEMP = 8;
    /**
     * updateTime sets it, and the MSG_CHECK_FOR_EMPTY_TEMP handler reads and resets it. Both run
     * on the handler thread when events come through handleProviderCall.
     */
    public static boolean sBreakEmptyTemp = false;

    /**
     * Starts one shared thread on first use, with double-checked locking. mHandler's static
     * initializer calls this, so the thread starts when the class is loaded.
     */
    public static Looper getScreenShotLooper() {
        if (sLooperEvent == null) {
            synchronized (ScreenCaptureManagerImpl.class) {
                if (sLooperEvent == null) {
                    sLooperEvent = new HandlerThread("uu-sdk-screen-shot", Thread.MAX_PRIORITY);
                    sLooperEvent.start();
                }
            }
        }
        return sLooperEvent.getLooper();
    }

    /**
     * All queries, reports and delayed rechecks run here in sequence. MSG_SIMULATION_QUERY queries
     * videos as type 2 for the package in msg.obj. MSG_CHECK_FOR_EMPTY_TEMP passes the current
     * sBreakEmptyTemp and resets it after the attempt.
     */
    public static Handler mHandler = new Handler(getScreenShotLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                UUSandboxLog.e(TAG, "mHandler what:" + msg.what + ",obj:" + msg.obj);
                switch (msg.what) {
                    case MSG_HANDLE_IMAGE:
                        handleImageMediaContentChange((PkgData) msg.obj, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        break;
                    case MSG_SIMULATION_QUERY: {
                        querySystemMedia(((PkgData) msg.obj).mPkg, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
                        break;
                    }
                    case MSG_RESET_DATA: {
                        fixUpdateTimeInDeath((String) msg.obj);
                        break;
                    }
                    case MSG_CHECK_FOR_EMPTY_TEMP: {
                        UUSandboxLog.e(TAG, "do MSG_CHECK_FOR_EMPTY_TEMP");
                        tryAddByIndex((PkgData) msg.obj, ((PkgData) msg.obj).emptyTempUri, ((PkgData) msg.obj).emptyTempIndex, sBreakEmptyTemp);
                        sBreakEmptyTemp = false;
                        break;
                    }
                    default:
                        UUSandboxLog.e(TAG, "unknown msg:" + msg);
                        break;
                }
            } catch (Throwable throwable) {
                UUSandboxLog.e(ScreenCaptureManagerImpl.TAG, throwable);
            }
        }
    };

    /**
     * Sends ac_t 2 to "/ClientApi/onAppCallBack"; doReport calls this after each record.
     */
    private static void notifySdkCallback() {
        Bundle x = new Bundle();
        x.putInt("ac_t", 2);
        InvokeUtils.invokeSyncFun1("/ClientApi/onAppCallBack", "extras", x);
    }

    /**
     * Returns absolute paths of regular files in the folder modified within 10000 ms of now, in
     * either direction. Returns null when none match, or when the folder cannot be listed or does
     * not exist.
     */
    public static String[] getFilesPath(String folderPath) {
        final File folderFile = new File(folderPath);
        final long curr = System.currentTimeMillis();
        File[] files = folderFile.listFiles(new FileFilter() {
                                                @Override
                                                public boolean accept(final File file) {
                                                    // only files modified within the last 10 seconds
                                                    return file.isFile() && Math.abs(curr - file.lastModified()) < 10000;
                                                }
                                            }
        );
        if (files == null || files.length == 0) {
            final File[] orgFiles = folderFile.listFiles();
            UUSandboxLog.e(TAG, "no need scanMediaFiles ----- " + folderPath + ",org size=" + (orgFiles == null ? 0 : orgFiles.length));
            return null;
        }

        final String[] scanPaths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            scanPaths[i] = files[i].getAbsolutePath();
        }
        return scanPaths;
    }

    private static final Map<String, MediaInfoItem> sVideoDurationCache = new HashMap<>();

    private static class MediaInfoItem {
        public long duration;
        public String vPath;

        static {
            Covode.recordClassIndex(191595);
        }

        public MediaInfoItem(String vPath, long duration) {
            this.vPath = vPath;
            this.duration = duration;
        }
    }

    private static long getVideoDuration(String realPkg, String path, boolean isFG) {
        long duration = -1;
        try {
            synchronized (sVideoDurationCache) {
                final MediaInfoItem mi = sVideoDurationCache.get(path);
                if (mi != null) {
                    if (mi.duration > 0) {
                        return mi.duration;
                    }
                }
            }

            final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String valueStr = extractMetadataValue(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(valueStr);

            synchronized (sVideoDurationCache) {
                if (sVideoDurationCache.size() > 900) {
                    List<MediaInfoItem> datas = new ArrayList<>(sVideoDurationCache.values());
                    datas.subList(0, 600).clear();
                    sVideoDurationCache.clear();

                    for (MediaInfoItem itemCopy : datas) {
                        sVideoDurationCache.put(itemCopy.vPath, itemCopy);
                    }
                }
                sVideoDurationCache.put(path, new MediaInfoItem(path, duration));
            }
        } catch (Exception e) {
            UUSandboxLog.e(TAG, e);
        }
        return duration;
    }

    private static String extractMetadataValue(MediaMetadataRetriever retriever, int keyCode) {
        d cursorHookRst = new c().a(100023,
                "android/media/MediaMetadataRetriever",
                "extractMetadata",
                retriever,
                new Object[]{keyCode},
                "java.lang.String",
                new com.bytedance.helios.statichook.a.b_2(false, "(I)Ljava/lang/String;", "6303525796478131671"));

        if (cursorHookRst.a()) {
            return (String) cursorHookRst.b();
        } else {
            return retriever.extractMetadata(keyCode);
        }
    }

    /**
     * Runs the media query for the package and passes results on by queryType: 1 treats the Bundle
     * as one image row, 2 as the video arrays, and any other type queries but does nothing more.
     * For videos only the leading rows sharing the newest date are checked. index moves only after
     * a match, so after the first row with another date every later row is compared with that date
     * and skipped; dates T, T, S, T handle rows 0 and 1 only.
     */
    public static void querySystemMedia(final String pkg, final Uri contentUri, int queryType) {
        try {
            final Bundle resultBDs = queryMedia(getPkgData(pkg), contentUri);

            if (queryType == 1) {
                if (resultBDs == null) return;
                final String data = resultBDs.getString("DATA");
                final long dataTime = resultBDs.getLong("DATE_TAKEN");
                final long dataSize = resultBDs.getLong("SIZE");
                final PkgData pData = getPkgData(pkg);
                handleMediaRowData(pData, data, dataTime, dataSize);
            } else if (queryType == 2) {
                UUSandboxLog.e(TAG, "111 bds:" + resultBDs);
                if (resultBDs == null) return;

                final List<String> datas = resultBDs.getStringArrayList("DATA");
                final long[] times = resultBDs.getLongArray("DATE_TAKEN");
                final long[] szes = resultBDs.getLongArray("SIZE");
                final long[] durations = resultBDs.getLongArray("DURATION");
                if (datas != null) {
                    long timeTop = times[0];
                    int index = 0;
                    for (String data : datas) {
                        if (timeTop == times[index]) {
                            final long size = szes[index];
                            final long duration = durations[index];
                            UUSandboxLog.e(TAG, "video path is " + data + "; duration is " + duration + "; dateTaken is " + timeTop);
                            handleVideoMediaRowData(pkg, data, timeTop, size, duration);
                            index++;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * The death callback in AliveForeProcess posts this when a package's last foreground process
     * dies; the handler runs fixUpdateTimeInDeath for it.
     */
    private static final int MSG_RESET_DATA = 7;
}
