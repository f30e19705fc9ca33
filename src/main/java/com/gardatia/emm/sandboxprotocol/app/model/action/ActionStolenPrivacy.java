/*
 * Collects stolen-privacy entries under the stolen privacy action type and prints them as a list.
 * Each entry holds a package name, a version code and name, a type, content, a stack, a file, a
 * time in milliseconds and a description, built either from values or from a Parcel. Entries reach
 * the list through addRecord, which passes through addWithSizeCheck.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.ArrayList;
import java.util.Locale;

public class ActionStolenPrivacy extends ActionAppBase {

    static {
        Covode.recordClassIndex(190276);
    }

    public ActionStolenPrivacy(Parcel inParcel) {
        super(ActionAppType.EActionAppStolenPrivacy);
    }

    public ActionStolenPrivacy() {
        super(ActionAppType.EActionAppStolenPrivacy);
    }

    // Adds the element after handing the list to the big-collection detector.
    public static boolean addWithSizeCheck(ArrayList list, Object o) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(o);
    }

    @Override
    protected void readFromParcel(Parcel inParcel) {

    }


    public void addRecord(StolenPrivacyItem recordItem) {
        addWithSizeCheck(records, recordItem);
    }

    @Override
    public String toString() {
        return records.toString();
    }

    public static class StolenPrivacyItem {
        public final String pkgName;
        public final int vCode;
        public final String vName;
        public final int type;
        public final String content;
        public final String stack;
        public final String file;
        public final long time; /*ms*/
        public final String desc;

        static {
            Covode.recordClassIndex(190277);
        }

        public StolenPrivacyItem(String pkgName, int vCode, String vName, int type, String content, String stack, String file, long time, String desc) {
            this.pkgName = pkgName;
            this.vCode = vCode;
            this.vName = vName;
            this.type = type;
            this.content = content;
            this.stack = stack;
            this.file = file;
            this.time = time;
            this.desc = desc;
        }

        /**
         * Fields are read in declaration order, strings with readString and numbers with readInt
         * or readLong; a writer must use exactly this order, or later fields take the wrong
         * values.
         */
        public StolenPrivacyItem(Parcel inParcel) {
            pkgName = inParcel.readString();
            vCode = inParcel.readInt();
            vName = inParcel.readString();
            type = inParcel.readInt();
            content = inParcel.readString();
            stack = inParcel.readString();
            file = inParcel.readString();
            // Read as it is, with no unit conversion, unlike the scaling done in ActionRecord.
            time = inParcel.readLong();
            desc = inParcel.readString();
        }

        @Override
        public String toString() {
            // Null strings print as the text null, because String.format renders a null %s
            // argument that way.
            return String.format(Locale.getDefault(), "{pkgName:%s,vCode:%d,vName:%s,type:%d,content:%s,stack:%s,file:%s,time:%d,desc:%s}", pkgName, vCode, vName, type, content, stack, file, time, desc);
        }
    }



    /**
     * Public and final, so the list cannot be replaced, but any caller can change its contents.
     */
    public final ArrayList<StolenPrivacyItem> records = new ArrayList<>();
}
