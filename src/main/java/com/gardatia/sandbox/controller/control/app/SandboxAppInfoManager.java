/*
 * Keeps, for each sandboxed package name, the stored SandboxAppInfo (host package name and app
 * label), reading and writing it through the AppInfoDao that ControllerContext supplies and
 * holding an in-memory copy in mCaches. Lookups try the cache first, fall back to the static load,
 * and store what they find through putCache. updateOrSave inserts or updates the stored row under
 * a per-package lock and then caches it, while delete and clearAll remove rows from the DAO and
 * then from the cache. load, delete and clearAll release the DAO reference in a finally block.
 * Callers reach the shared instance through getInstance.
 */
package com.gardatia.sandbox.controller.control.app;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.uunetprotocol.dao.AppInfoDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppInfo;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.util.HashMap;
import java.util.Map;

public class SandboxAppInfoManager {
    private static final String TAG = SandboxAppInfoManager.class.getSimpleName();

    private static SandboxAppInfoManager sInstance = null;
    /**
     * Keyed by package name, filled by getHostPkgName, getPkgLabel and updateOrSave, and emptied
     * by delete and clearAll.
     */
    private final HashMap<String, SandboxAppInfo> mCaches = new HashMap<>();
    /**
     * Holds one monitor object per package name, and entries are never removed.
     */
    private final Map<String, Object> pkgLocks = new HashMap<>();

    static {
        Covode.recordClassIndex(190986);
    }

    // Passes the map to the big-collection detection hook before putting the entry.
    public static Object putCache(HashMap hashMap, Object tKey, Object tValue) {
        BigCollectionDetectHook.detectBigCollection(null, (Map) hashMap);
        // Returns the value previously mapped to tKey, or null.
        return hashMap.put(tKey,tValue);
    }
    /**
     * Uses double-checked lazy creation, with the SandboxAppManager class object as the monitor.
     */
    public static SandboxAppInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (SandboxAppManager.class) {
                if (sInstance == null) {
                    sInstance = new SandboxAppInfoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized on the instance, so callers asking for the same package always get the same
     * object: the first call creates it and later calls find it, with the put rewriting the same
     * mapping.
     */
    private synchronized Object getPkgLock(String appPkg) {
        Object lock = pkgLocks.get(appPkg);
        if (lock == null) {
            lock = new Object();
        }
        pkgLocks.put(appPkg, lock);
        return lock;
    }


    /**
     * Returns null when no DAO is available, when no row exists, or when the load throws, in which
     * case the exception is logged.
     */
    public static SandboxAppInfo load(String pkgName) {
        AppInfoDao dao = ControllerContext.getCtrl().getAppInfoDao();
        if (dao == null) {
            if (dao != null) {
                dao.releaseReference();
            }
            return null;
        }

        try {
            SandboxAppInfo r = dao.load(pkgName);
            if (r != null) {
                return r;
            }
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
        } finally {
            if (dao != null) {
                dao.releaseReference();
            }
        }
        return null;
    }


    public static boolean save(SandboxAppInfo info) {
        return false;

    }

    private void syncPermission(String pkgName) {

    }



    /**
     * A missing row leaves temp null, and the resulting exception is logged and reported as false,
     * as is a missing DAO.
     */
    public static boolean update(SandboxAppInfo info){
        AppInfoDao dao = ControllerContext.getCtrl().getAppInfoDao();
        if (dao == null) {
            return false;
        }

        try {
            SandboxAppInfo temp= dao.load(info.mPkgName);
            temp.mHostPkgName = info.mHostPkgName;
            temp.mAppLabel=info.mAppLabel;
            dao.update(temp);
        } catch (Throwable t) {
           UUSandboxLog.logThrowable(TAG, t);
            return false;
        }

        return true;
    }

    /**
     * With no DAO this reports success. The cache is cleared only after deleteAll returns, so a
     * failing delete leaves the cached entries in place.
     */
    public boolean clearAll() {
        AppInfoDao dao = ControllerContext.getCtrl().getAppInfoDao();
        if (dao == null) {
            return true;
        }

        try {
            dao.deleteAll();
            mCaches.clear();
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
            return false;
        } finally {
            dao.releaseReference();
        }
        return true;
    }

    /**
     * The cache entry is removed only after deleteByKey returns, so a failed delete keeps the
     * package cached.
     */
    public boolean delete(String pkgName){
        AppInfoDao dao = ControllerContext.getCtrl().getAppInfoDao();
        if (dao == null) {
            return false;
        }

        try {
            dao.deleteByKey(pkgName);
            mCaches.remove(pkgName);
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
            return false;
        } finally {
            dao.releaseReference();
        }
        return true;
    }

    /**
     * A null or empty name returns null without any lookup. A miss caches the loaded row, so a
     * later call, or getPkgLabel for the same package, is served from memory.
     */
    public String getHostPkgName(String pkgName) {
        try {
            if(TextUtils.isEmpty(pkgName)){
                return null;
            }
            if (mCaches.containsKey(pkgName)) {
                return mCaches.get(pkgName).mHostPkgName;
            } else {
                SandboxAppInfo info = SandboxAppInfoManager.load(pkgName);
                if (info == null) {
                    return null;
                }
                putCache(mCaches, pkgName, info);
                return  info.mHostPkgName;
            }
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
            return null;
        }
    }

    public String getPkgLabel(String pkgName){
        try {
            if(TextUtils.isEmpty(pkgName)){
                return null;
            }
            if (mCaches.containsKey(pkgName)) {
                return mCaches.get(pkgName).mAppLabel;
            } else {
                SandboxAppInfo info = SandboxAppInfoManager.load(pkgName);
                if (info == null) {
                    return null;
                }
                putCache(mCaches, pkgName, info);
                return  info.mAppLabel;
            }
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
            return null;
        }
    }

    public void loadAll(){

    }


    /**
     * pkgName and hostPkgName must be non-empty, while appLabel may be null or empty.
     */
    public void updateOrSave(String pkgName, String hostPkgName, String appLabel) {

        try {
            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(hostPkgName)) {
               UUSandboxLog.logMessage(TAG,"pkgname and hostpkgname not null");
                return;
            }
            // Once a package is cached, new host or label values for it are not written until
            // delete or clearAll drops the entry.
            if (mCaches.containsKey(pkgName)) {
                return;
            }
            AppInfoDao dao = ControllerContext.getCtrl().getAppInfoDao();
            if (dao == null) {
                return;
            }
                // Serializes load-then-insert per package, so two callers for one name cannot both
                // see no row and both insert.
                synchronized (getPkgLock(pkgName)) {
                    SandboxAppInfo info = dao.load(pkgName);
                    if (info == null) {
                        info = new SandboxAppInfo ( pkgName,hostPkgName,appLabel);
                        long id = dao.insert(info);
                        // A negative id means the insert failed, and the package is then left
                        // uncached.
                        if (id<0) {
                            return;
                        }
                    } else if (!hostPkgName.equals(info.mHostPkgName) || !TextUtils.equals(appLabel,info.mAppLabel)) {
                        info.mHostPkgName = hostPkgName;
                        info.mAppLabel = appLabel;
                        dao.update(info);
                    }
                    synchronized (mCaches) {
                        putCache(mCaches, pkgName, info);
                    }
            }
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
        }

    }


}
