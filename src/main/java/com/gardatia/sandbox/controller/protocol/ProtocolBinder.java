/*
 * Keeps a static registry of client binders, grouped by package name and keyed within each group
 * by pid. addByBinder and addByHolder create or update entries, linking each binder for death
 * notices, and the fetch and query methods read the registry back. When a linked binder dies, its
 * entry removes itself from its group and sCallback is told of the process death. It is also told
 * of a holder service death if a service class was recorded, and of the application quitting once
 * the group has no entries left. sCacher and sCallback are static, so every instance shares the
 * same registry.
 */
package com.gardatia.sandbox.controller.protocol;

import android.os.IBinder;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.model.EntranceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProtocolBinder {
    static {
        Covode.recordClassIndex(191401);
    }

    public static final String TAG = ProtocolBinder.class.getSimpleName();

    /**
     * Receives the death notifications. It is installed through setCallback, and every call to it
     * is wrapped so that a throwing handler is only printed.
     */
    public interface IProtocolBinder {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191404);
            return true;
        }

        void handlerApplicationQuit(String processName);
        void handlerProcessDeath(String processName, int pid);
        void handleServiceDeath(String processName, String serviceClass);
    }

    private interface IBinderItemCallback {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191403);
            return true;
        }

        void handleProcessDied(TBinderItem item);
    }

    /**
     * One process entry. mPid is fixed at creation, while the binder, proc name (filled from
     * appType), user id and optional service class are set later. The entry registers itself as
     * death recipient for the binder it holds.
     */
    private static class TBinderItem implements IBinder.DeathRecipient {
        public final int mPid;
        public int mUserId;
        public String mProcName;
        public IBinder mBinder;
        private String mSvrClass;
        private final IBinderItemCallback mCallback;

        static {
            Covode.recordClassIndex(191406);
        }

        public TBinderItem(final int pid, final IBinderItemCallback callback) {
            mPid = pid;
            mCallback = callback;
        }

        @Override
        public void binderDied() {
            // The binder is cleared before the callback, so close, called during removal, skips
            // unlinking a binder that is already dead.
            mBinder = null;
            mCallback.handleProcessDied(this);
        }

        /**
         * mBinder ends null even when unlinkToDeath throws, so a repeated close does nothing.
         */
        public void close() {
            if (mBinder != null) {
                try {
                    mBinder.unlinkToDeath(this, 0);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                } finally {
                    mBinder = null;
                }
            }
        }

        public void dump() {
            UUSandboxLog.a(TAG, "----: " + mPid + ", " + (mSvrClass == null ? "null" : mSvrClass) + " , " + mProcName);
        }

        public String getServiceClass() {
            return mSvrClass;
        }

        public boolean isHolderServiceEnabled() {
            return !TextUtils.isEmpty(mSvrClass);
        }

        public boolean isValid() {
            return mBinder != null;
        }

        /**
         * A null binder or the binder already held is ignored. A new binder first unlinks the old
         * one. If linkToDeath then throws, mBinder is left null rather than holding a binder with
         * no death link.
         */
        public void setBinder(IBinder binder) {
            if (binder != null && mBinder != binder) {
                close();
                try {
                    binder.linkToDeath(this, 0);
                    mBinder = binder;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        public void setProcName(String procName) {
            mProcName = procName;
        }

        public void setServiceClass(String svrClass) {
            mSvrClass = svrClass;
        }

        public void setUserId(int userId) {
            mUserId = userId;
        }
    }

    /**
     * All entries of one package, keyed by pid; mItems is the lock object. getItems hands out the
     * live map, so callers lock on it themselves, as fetchBinderByProcName and fetchBinders do.
     */
    private static class TBinderGroup implements IBinderItemCallback {
        private final String mPackageName;
        private final Map<Integer, TBinderItem> mItems = new HashMap<>();

        static {
            Covode.recordClassIndex(191405);
        }

        private TBinderGroup(String packageName) {
            mPackageName = packageName;
        }

        /**
         * The removed entry is closed after the lock is released.
         */
        private void remove(int pid) {
            TBinderItem binder;
            synchronized(mItems) {
                binder = mItems.remove(pid);
            }
            if (binder != null) {
                binder.close();
            }
        }

        public void dump() {
            for(Map.Entry<Integer, TBinderItem> i : mItems.entrySet()) {
                i.getValue().dump();
            }
        }

        /**
         * Returns whichever entry the HashMap iterator yields first, which is not tied to
         * insertion order, or null when the group is empty.
         */
        public TBinderItem fetchItem(){
            synchronized(mItems) {
                Iterator<Map.Entry<Integer, TBinderItem>> it = mItems.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<Integer, TBinderItem> entry = it.next();
                    return entry.getValue();
                }
            }
            return null;
        }

        /**
         * Get-or-create: an unknown pid gets a fresh entry with no binder, so callers can receive
         * an item whose mBinder is null.
         */
        public TBinderItem get(int pid) {
            synchronized(mItems) {
                TBinderItem binder = mItems.get(pid);
                if (binder == null) {
                    binder = new TBinderItem(pid, this);
                    mItems.put(pid, binder);
                }
                return binder;
            }
        }

        public TBinderItem getItem(int pid) {
            synchronized(mItems) {
                return mItems.get(pid);
            }
        }

        public Map<Integer, TBinderItem> getItems() {
            return mItems;
        }

        /**
         * Returns a snapshot array of pids, or null rather than an empty array when the group has
         * no entries.
         */
        public Integer[] getPids() {
            synchronized(mItems) {
                if(mItems.size() > 0) {
                    return mItems.keySet().toArray(new Integer[mItems.size()]);
                }
            }
            return null;
        }

        /**
         * The entry is removed first, so isActive, sampled after the process-death call, reflects
         * only the remaining processes. The service death is reported before the quit, and the
         * quit fires only when no entries remain. For example, with pids 100 and 200 registered,
         * the death of 100 reports only the process death, while the later death of 200 also
         * reports the quit.
         */
        @Override
        public void handleProcessDied(TBinderItem item) {
            remove(item.mPid);
            if (sCallback == null) {
                return;
            }

            try {
                sCallback.handlerProcessDeath(mPackageName, item.mPid);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }

            boolean activeState = isActive();
            if (item.isHolderServiceEnabled()) {
                try {
                    sCallback.handleServiceDeath(mPackageName, item.getServiceClass());
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }

            if (!activeState) {
                try {
                    sCallback.handlerApplicationQuit(mPackageName);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        public boolean isActive() {
            synchronized(mItems) {
                return mItems.size() > 0;
            }
        }

    }

    /**
     * Maps package name to group. Groups are created on demand and are never removed here, even
     * after all their entries have died.
     */
    private static final Map<String, TBinderGroup> sCacher = new HashMap<>();

    public static IProtocolBinder sCallback = null;

    public static void dump() {
        for(Map.Entry<String, TBinderGroup> group : sCacher.entrySet()) {
            UUSandboxLog.a(TAG, "----: " + group.getKey());
            group.getValue().dump();
        }
    }

    /**
     * An empty package gives null; otherwise the group is created if missing. A positive pid gets
     * or creates that pid's entry, while pid 0 or below returns an arbitrary existing entry, or
     * null.
     */
    private TBinderItem get(String packageName, int pid) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        TBinderGroup group;

        synchronized(sCacher) {
            group = sCacher.get(packageName);
            if (group == null) {
                group = new TBinderGroup(packageName);
                sCacher.put(packageName, group);
            }
        }

        if (pid > 0) {
            return group.get(pid);
        }
        return group.fetchItem();
    }

    /**
     * Lookup only: unlike get, this never creates a group or an entry.
     */
    private TBinderItem getItem(String packageName, int pid) {
        if (pid <= 0 || TextUtils.isEmpty(packageName)) {
            return null;
        }
        TBinderGroup group;

        synchronized(sCacher) {
            group = sCacher.get(packageName);
            if (group == null) {
                return null;
            }
        }

        return group.getItem(pid);
    }

    public static void setCallback(IProtocolBinder callback) {
        sCallback = callback;
    }

    public void addByBinder(String packageName, int uid, int pid, IBinder binder, String appType) {
        // Registration needs a non-empty package, non-zero uid and pid, and a binder. Packages
        // accepted by isApopSupportApp also need a non-empty appType. Calls that fail these checks
        // are ignored without any error.
        if (!TextUtils.isEmpty(packageName) && uid != 0 && pid != 0 && binder != null && !(EntranceManager.isApopSupportApp(packageName) && TextUtils.isEmpty(appType))) {
            TBinderItem item = get(packageName, pid);
            if (item != null) {
                item.setBinder(binder);
                item.setProcName(appType);
                // The user id is uid / 100000: uid 1010123 gives user 10, and uid 10123 gives user
                // 0.
                item.setUserId(uid / 100000);
            }
        }
    }

    public void addByHolder(String packageName, int pid, String className) {
        // Unlike addByBinder, invalid input throws here. Because get creates the entry, a service
        // class can be recorded before any binder arrives.
        if (TextUtils.isEmpty(packageName) || pid == 0 || TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("");
        }
        TBinderItem item = get(packageName, pid);
        if (item != null) {
            item.setServiceClass(className);
        }
    }

    public IBinder fetchBinder(String packageName) {
        // pid 0 selects any entry of the package, whose binder may be null. The call also creates
        // an empty group for an unknown package.
        TBinderItem item = get(packageName, 0);
        return item != null ? item.mBinder : null;
    }

    /**
     * Returns the binder of the first entry whose user id and proc name (the appType given at
     * registration) both match. An entry made only through addByHolder has a null proc name and a
     * null binder, so a null procName can match it and return null.
     */
    public IBinder fetchBinderByProcName(String packageName, String procName, int userId) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        TBinderGroup group;
        synchronized(sCacher) {
            group = sCacher.get(packageName);
        }

        if (group != null && group.isActive()) {
            Map<Integer, TBinderItem> items = group.getItems();
            synchronized(items) {
                if (items.size() > 0) {
                    for (Map.Entry<Integer, TBinderItem> entry : items.entrySet()) {
                        TBinderItem item = entry.getValue();
                        if (item != null && userId == item.mUserId && TextUtils.equals(item.mProcName, procName)) {
                            return item.mBinder;
                        }
                    }
                }
            }
        }
        return null;
    }

    public Map<IBinder, Integer> fetchBinders(String packageName) {
        if (TextUtils.isEmpty(packageName)){
            return null;
        }
        return fetchBinders(packageName, null);
    }

    /**
     * Maps binder to user id, and returns an empty map rather than null when the package has no
     * group. With no existProcName, entries {user 0, binder A}, {user 0, binder B} and {user 10,
     * no binder} give one of A or B for user 0 and nothing for user 10. The sCacher lock is taken
     * before the item map lock.
     */
    public Map<IBinder,Integer> fetchBinders(String packageName,String existProcName){
        if (TextUtils.isEmpty(packageName)){
            return null;
        }
        Set<Integer> userId = new HashSet<>();
        Map<IBinder,Integer> binders = new HashMap<>();

        TBinderGroup group;
        synchronized(sCacher) {
            group = sCacher.get(packageName);
            if(group == null){
                return binders;
            }
            Map<Integer, TBinderItem> map = group.getItems();
            TBinderItem item;
            synchronized(map) {
                for(Iterator it = map.values().iterator(); it.hasNext();){
                    item =(TBinderItem) it.next();
                    // 同一用户只取一个有效 binder；指定进程名时，进程名不同的条目总会加入
                    if((userId.contains(item.mUserId) || item.mBinder == null) && (TextUtils.isEmpty(existProcName) || TextUtils.equals(existProcName,item.mProcName))){
                        continue;
                    }
                    userId.add(item.mUserId);
                    binders.put(item.mBinder,item.mUserId);
                }
            }
        }
        return binders;
    }

    public IBinder getBinder(String packageName, int pid) {
        TBinderItem item = get(packageName, pid);
        return item != null ? item.mBinder : null;
    }

    /**
     * Scans every group under the sCacher lock and returns the first package holding the pid, in
     * HashMap order.
     */
    public String getPackageByPid(int pid) {
        synchronized(sCacher) {
            for(Map.Entry<String, TBinderGroup> group : sCacher.entrySet()) {
                TBinderItem item = group.getValue().getItem(pid);
                if (item != null) {
                    return group.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty package name, an unknown package or a group with no entries.
     */
    public Integer[] getPids(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        TBinderGroup group;
        synchronized(sCacher) {
            group = sCacher.get(packageName);
        }
        return group != null
                ? group.getPids()
                : null;
    }

    /**
     * True while the package's group has at least one entry; entries made by addByHolder count
     * even without a binder.
     */
    public boolean isActive(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        TBinderGroup group;
        synchronized(sCacher) {
            group = sCacher.get(packageName);
        }
        return group != null
                ? group.isActive()
                : false;
    }

    /**
     * Checks only whether an entry is present, without creating anything; a pid of 0 or below
     * always gives false.
     */
    public boolean isProcessExist(String packageName, int pid) {
        return getItem(packageName, pid) != null;
    }
}
