/*
 * Collects screen capture entries in a list under the record action type and prints them. Each
 * entry is an immutable set of package name, flag, type, path, size and time values. Entries are
 * added through addRecord, which routes through addWithSizeCheck, and toString prints the whole
 * list using each entry's own format.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.ArrayList;
import java.util.Locale;

public class ActionScreenCapture extends ActionAppBase {

    static {
        Covode.recordClassIndex(190274);
    }

    public ActionScreenCapture(Parcel inParcel) {
        super(ActionAppType.EActionAppRecord);
    }

    public ActionScreenCapture() {
        super(ActionAppType.EActionAppRecord);
    }

    // Adds the element after handing the list to the big-collection detector.
    public static boolean addWithSizeCheck(ArrayList list, Object o) {
        // The detector sees the list before the add, so it sees the size without the new element.
        BigCollectionDetectHook.detect(list, null);
        return list.add(o);
    }

    @Override
    protected void readFromParcel(Parcel inParcel) {

    }


    public void addRecord(ScreenCaptrueItem recordItem) {
        addWithSizeCheck(records, recordItem);
    }

    @Override
    public String toString() {
        return records.toString();
    }

    public static class ScreenCaptrueItem {
        public final String pkgName;
        public final boolean utype;
        public final int ftype;
        public final String fpath;
        public final long fsize;
        public final long fctime;

        static {
            Covode.recordClassIndex(190275);
        }

        public ScreenCaptrueItem(String pkgName, boolean utype, int ftype, String fpath, long fsize, long fctime) {
            this.pkgName = pkgName;
            this.utype = utype;
            this.ftype = ftype;
            this.fpath = fpath;
            this.fsize = fsize;
            this.fctime = fctime;
        }

        @Override
        public String toString() {
            // Some labels differ from the field names: fpath prints as cfpath, fsize as cfsize and
            // fctime as ctime.
            return String.format(Locale.getDefault(), "{pkgName:%s,utype:%b,ftype:%d,cfpath:%s,cfsize:%d,ctime:%d}", pkgName, utype, ftype, fpath, fsize, fctime);
        }
    }



    /**
     * Public and final, so the list cannot be replaced, but any caller can change its contents.
     */
    public final ArrayList<ScreenCaptrueItem> records = new ArrayList<>();
}
