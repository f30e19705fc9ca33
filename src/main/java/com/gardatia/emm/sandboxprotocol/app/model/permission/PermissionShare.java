/*
 * Models the safe-share permission: which directions sharing may flow in, two package whitelists,
 * a file size limit, watermark settings and an extra list handled by WhiteListBean. readJson fills
 * the fields by key, writeJson emits the same keys back, and writeToParcel serialises them in a
 * fixed order together with a share class and action taken from the base adapter. Every direction
 * and whitelist check also consults isActiveForbidden(), so the flags restrict sharing only while
 * the base control is active-forbidden.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionShare extends PermissionBase {
    /**
     * Bit mask of blocked share directions: bit 0 to system, bit 1 to UU, bit 2 to normal, bit 3
     * out UU, bit 4 out other. The default 5 sets bits 0 and 2, blocking sharing to system and to
     * normal apps once the policy is active-forbidden.
     */
    private int ctlShareFlags = 5;
    /**
     * Whitelist switch; only the value 1 turns it on, as useShareWhiteList shows.
     */
    private int ctlUseWhiteList;
    private List<String> mAppWhiteList = new ArrayList<>();
    private List<AppShareWhiteListV2Bean> mAppWhiteListV2 = new ArrayList<>();
    private int fsize = 0;
    private int watermarkFSize = 30;
    private String watermarkFContent = "gardatia";
    private ArrayList<WhiteListBean> whiteList = null;

    static {
        Covode.recordClassIndex(190339);
    }

    public PermissionShare() {
        super(PermissionType.SafeShare);
    }

    /**
     * 应用安全分享控制flag
     */
    public int getControlShareFlags() {
        return ctlShareFlags;
    }

    /**
     * Unlike setShareFlags, this setter stores negative values unchanged.
     */
    public void setControlShareFlags(int ctlShareFlags) {
        this.ctlShareFlags = ctlShareFlags;
    }

    /**
     * 应用安全分享控制流向flag
     */
    public boolean isEnableShareByOutOhter() {
        // Enabled when the policy is not active-forbidden or bit 4 is clear; e.g. flags 16 with
        // the policy active gives 16 & 16 = 16, so this returns false.
        return !isActiveForbidden() || (ctlShareFlags & 1 << 4) == 0;
    }

    /**
     * 应用安全分享控制流向flag
     */
    public boolean isEnableShareByOutUU() {
        // With the default flags 5, 5 & 8 = 0, so sharing out via UU stays enabled.
        return !isActiveForbidden() || (ctlShareFlags & 1 << 3) == 0;
    }

    /**
     * 应用安全分享控制流向flag
     */
    public boolean isEnableShareToNormal() {
        // With the default flags 5 and an active policy, 5 & 4 = 4, so sharing to normal apps is
        // disabled.
        return !isActiveForbidden() || (ctlShareFlags & 1 << 2) == 0;
    }

    /**
     * 应用安全分享控制流向flag
     */
    public boolean isEnableShareToSys() {
        // With the default 5, 5 & 1 = 1, so sharing to the system is disabled while the policy is
        // active-forbidden.
        return !isActiveForbidden() || (ctlShareFlags & 1) == 0;
    }

    /**
     * 应用安全分享控制流向flag
     */
    public boolean isEnableShareToUU() {
        // Default 5 & 2 = 0, so sharing to UU stays enabled even under an active policy.
        return !isActiveForbidden() || (ctlShareFlags & 1 << 1) == 0;
    }

    /**
     * 是否在应用白名单范围中
     */
    public boolean isInAppShareWhiteList(String pkgName) {
        // Matches exact package names only; when the policy is not active-forbidden no package
        // counts as whitelisted.
        return isActiveForbidden() && mAppWhiteList.contains(pkgName);
    }

    /**
     * 经过控制流向的文件大小
     */
    public void setMaxFileSize(int maxFileSize) {
        // Negative sizes are clamped to 0, e.g. -1 becomes 0.
        this.fsize = (maxFileSize >= 0) ? maxFileSize : 0;
    }

    /**
     * 应用安全分享控制flag
     */
    public void setShareFlags(int shareFlags) {
        // Negative masks clamp to 0, which clears every block bit; e.g. -3 stores 0 and all five
        // directions report enabled.
        ctlShareFlags = (shareFlags >= 0) ? shareFlags : 0;
    }

    /**
     * 分享界面是否使用白名单
     */
    public void setUseShareWhiteList(int useShareWhiteList) {
        ctlUseWhiteList = useShareWhiteList;
    }

    /**
     * 分享界面是否使用白名单
     */
    public boolean useShareWhiteList() {
        // Needs both an active-forbidden policy and ctlUseWhiteList exactly 1; a value of 2 counts
        // as off.
        return isActiveForbidden() && 1 == ctlUseWhiteList;
    }

    private void setAppWhiteList(JsonReader reader, List<String> list) throws IOException {
        // The list is replaced, not merged, so a repeated "w_list" key keeps only the last array.
        list.clear();
        reader.beginArray();
        while (reader.hasNext()) {
            String str = reader.nextString();
            // Empty strings and repeats are dropped while order is kept; ["a","","a","b"] yields
            // [a, b].
            if (!TextUtils.isEmpty(str) && !list.contains(str)) {
                list.add(str);
            }
        }
        reader.endArray();
    }

    private void setAppWhiteListV2(JsonReader reader, List<AppShareWhiteListV2Bean> list) throws IOException {
        list.clear();
        reader.beginArray();
        while (reader.hasNext()) {
            AppShareWhiteListV2Bean appShareWhiteListV2Bean = new AppShareWhiteListV2Bean();
            reader.beginObject();
            // Each array element must be an object whose single key is the package name and whose
            // value is an object of fields, as in {"com.x":{"flag":3}}; a second key in that outer
            // object would make the closing endObject call fail.
            String pkg = reader.nextName();
            appShareWhiteListV2Bean.pkg = pkg;

            reader.beginObject();
            while (reader.hasNext()) {
                // Fields other than "flag" are skipped; a missing flag leaves the bean's flag at
                // 0.
                parseAppShareWhiteListV2BeanFields(reader, appShareWhiteListV2Bean);
            }
            reader.endObject();
            reader.endObject();
            list.add(appShareWhiteListV2Bean);
        }
        reader.endArray();
    }

    private void parseAppShareWhiteListV2BeanFields(JsonReader reader, AppShareWhiteListV2Bean appShareWhiteListV2Bean) throws IOException {
        // Reads one name/value pair per call, so the caller loops while hasNext is true.
        String name = reader.nextName();
        if (TextUtils.equals(name, "flag")) {
            appShareWhiteListV2Bean.flag = reader.nextInt();
        } else {
            reader.skipValue();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!equalsBase(PermissionShare.class, obj)) {
            return false;
        }
        PermissionShare permission = (PermissionShare) obj;
        // Both package whitelists go through equalsCollection and the extra list through
        // WhiteListBean.whiteListEquals; every scalar field must match too.
        return equalsCollection(mAppWhiteList, permission.mAppWhiteList)
                && equalsCollection(mAppWhiteListV2, permission.mAppWhiteListV2)
                && ctlShareFlags == permission.ctlShareFlags
                && ctlUseWhiteList == permission.ctlUseWhiteList
                && fsize == permission.fsize
                && watermarkFContent.equals(permission.watermarkFContent)
                && watermarkFSize == permission.watermarkFSize
                && WhiteListBean.whiteListEquals(whiteList, permission.whiteList);
    }

    @Override
    public String toString() {
        // Labels mirror the JSON keys used by readJson and writeJson.
        return super.toString() + "\tshare_flag:" + ctlShareFlags + "\tshare_list:" + ctlUseWhiteList + "\tw_list:" + mAppWhiteList + "\tww_list:" + mAppWhiteListV2 + "\tfsize:" + fsize + "\twatermark_fcontent:" + watermarkFContent + "\twatermark_fsize:" + watermarkFSize + "\ts_list:" + whiteList;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys take priority over the share keys below.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("share_flag".equals(name)) {
                setShareFlags(reader.nextInt());
            } else if ("share_list".equals(name)) {
                setUseShareWhiteList(reader.nextInt());
            } else if ("w_list".equals(name)) {
                setAppWhiteList(reader, mAppWhiteList);
            } else if ("fsize".equals(name)) {
                setMaxFileSize(reader.nextInt());
            } else if ("ww_list".equals(name)) {
                setAppWhiteListV2(reader, mAppWhiteListV2);
            } else if ("watermark_fcontent".equals(name)) {
                watermarkFContent = (reader.nextString());
            } else if ("watermark_fsize".equals(name)) {
                watermarkFSize = (reader.nextInt());
            } else if ("s_list".equals(name)) {
                // Parsing of "s_list" is delegated to WhiteListBean, and the result replaces any
                // earlier list.
                whiteList = (WhiteListBean.readWhiteList(reader));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            writeBaseJson(object);
            object.put("share_flag", ctlShareFlags);
            object.put("share_list", ctlUseWhiteList);
            // Both whitelists are always written, as empty arrays when empty, so readJson finds
            // the same keys again.
            writeAppWhiteList(object, mAppWhiteList);
            writeAppWhiteListV2(object, mAppWhiteListV2);
            object.put("fsize", fsize);
            object.put("watermark_fcontent", watermarkFContent);
            object.put("watermark_fsize", watermarkFSize);
            WhiteListBean.writeToJson(whiteList, object, "s_list");
            return object;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    private void writeAppWhiteList(JSONObject object, List<String> list) throws Exception {
        JSONArray packages = new JSONArray();
        for (String packageName : list) {
            packages.put(packageName);
        }
        object.put("w_list", packages);
    }

    private void writeAppWhiteListV2(JSONObject object, List<AppShareWhiteListV2Bean> list) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (AppShareWhiteListV2Bean appShareWhiteListV2Bean : list) {
            JSONObject whiteObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", appShareWhiteListV2Bean.flag);
            // Mirrors the input shape: one single-key object per bean, keyed by package name,
            // holding {"flag": n}.
            whiteObject.put(appShareWhiteListV2Bean.pkg, jsonObject);
            jsonArray.put(whiteObject);
        }
        object.put("ww_list", jsonArray);
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);

        // Field order here is the parcel layout: base, flags, whitelist switch, share class, share
        // action, whitelist, size, V2 list, watermark text, watermark size, s_list; moving one
        // shifts every later field.
        out.writeInt(ctlShareFlags);
        out.writeInt(ctlUseWhiteList);
        // Without an adapter two null strings are written so the later fields keep their position.
        if (sAdapter == null) {
            ProtocolWrapper.writeCString(out, null);
            ProtocolWrapper.writeCString(out, null);
        } else {
            ProtocolWrapper.writeCString(out, sAdapter.getShareClass(null));
            ProtocolWrapper.writeCString(out, sAdapter.getShareAction(null));
        }
        // Calls the private list overload, not the base parcel writer.
        writeToParcel(out, mAppWhiteList);
        out.writeInt(fsize);
        writeToParcelV2(out, mAppWhiteListV2);

        ProtocolWrapper.writeCString(out, watermarkFContent);
        out.writeInt(watermarkFSize);
        WhiteListBean.writeToParcel(whiteList, out);
    }

    private void writeToParcel(Parcel out, List<String> list) {
        // Null and empty lists both write a count of 0 with no entries.
        if (list == null || list.size() == 0) {
            out.writeInt(0);
            return;
        }
        out.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            ProtocolWrapper.writeCString(out, list.get(i));
        }
    }

    private void writeToParcelV2(Parcel out, List<AppShareWhiteListV2Bean> list) {
        int i = 0;
        if (list == null || list.size() == 0) {
            out.writeInt(0);
            return;
        }
        out.writeInt(list.size());
        // After the count, each entry is written as its package string followed by its flag.
        while (i < list.size()) {
            AppShareWhiteListV2Bean appShareWhiteListV2Bean = list.get(i);
            ProtocolWrapper.writeCString(out, appShareWhiteListV2Bean.pkg);
            out.writeInt(appShareWhiteListV2Bean.flag);
            i++;
        }
    }

    /**
     * 应用安全分享应用白名单V2
     */
    private static class AppShareWhiteListV2Bean {
        /**
         * Package name, taken from the single key of a "ww_list" element.
         */
        String pkg;
        int flag;

        static {
            Covode.recordClassIndex(190341);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AppShareWhiteListV2Bean bean = (AppShareWhiteListV2Bean) o;
            return flag == bean.flag &&
                    pkg.equals(bean.pkg);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields equals compares, so equal beans give equal hashes.
            return Objects.hash(pkg, flag);
        }

        @Override
        public String toString() {
            return "pkg:" + pkg + "\tflag:" + flag;
        }
    }
}
