/*
 * Models the file permission as an encryption mode, a flag word, a list type and a list of
 * directory paths. readJson gives each path a trailing "/" and drops empty ones or ones already
 * present, and writeJson and toString turn the list back into a JSON array. When sAdapter is set,
 * writeToParcel and toString ask it to map the encryption mode. The parcel packs the path list
 * into one colon-terminated byte string, and setPathList ties the list contents to the list type.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionFile extends PermissionBase {

    /**
     * Defaults to None; isValid checks it with FileEncryptType.isValid.
     */
    private FileEncryptType modeType = FileEncryptType.None;
    private int flag;
    private int mListType;
    /**
     * Never null: it is cleared and refilled in place, and getPathList hands out this same list,
     * so edits made by callers change this object.
     */
    private ArrayList<String> mPathList = new ArrayList<>();

    static {
        Covode.recordClassIndex(190312);
    }

    public PermissionFile() {
        super(PermissionType.File);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && FileEncryptType.isValid(this.modeType);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                if ("mode".equals(name)) {
                    // The mode arrives as a string and is converted by FileEncryptType.getType;
                    // writeJson writes back its res field.
                    this.modeType = FileEncryptType.getType(reader.nextString());
                } else if ("flag".equals(name)) {
                    this.flag = reader.nextInt();
                } else if ("listType".equals(name)) {
                    this.mListType = reader.nextInt();
                } else if ("list".equals(name)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String path = reader.nextString();
                        // Empty strings and paths already present as given are skipped; the rest
                        // get a trailing slash, so "/sdcard/work" is stored as "/sdcard/work/".
                        if (!TextUtils.isEmpty(path)
                                && !mPathList.contains(path)) {
                            if (!path.endsWith("/")) {
                                path += "/";
                            }
                            // Goes through arrayListAdd, so the collection monitor sees the list
                            // before the path is added.
                            arrayListAdd(mPathList, path);
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject obj = new JSONObject();
        try {
            writeBaseJson(obj);
            obj.put("mode", this.modeType.res);
            obj.put("flag", this.flag);
            obj.put("listType", this.mListType);
            obj.put("list", listToJSONArray());
        } catch (Throwable ignored) {
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionFile.class, o)) {
            PermissionFile other = (PermissionFile) o;
            // Lists match when their sizes are equal and this list contains each of the other's
            // paths, so order is ignored: ["/a/","/b/"] equals ["/b/","/a/"].
            return this.modeType == other.modeType
                    && this.flag == other.flag
                    && this.mListType == other.mListType
                    && this.mPathList.size() == other.mPathList.size()
                    && this.mPathList.containsAll(other.mPathList);
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // With an adapter set, the mode passes through getEncryptType, so the parcel may hold a
        // different mode than the stored field, which writeJson writes directly as modeType.res.
        if (null == sAdapter) {
            dest.writeInt(this.modeType.value);
        } else {
            dest.writeInt(getEncryptType().value);
        }
        dest.writeInt(this.flag);
        dest.writeInt(this.mListType);
        // The count is written even when it is zero, but the byte array follows only for a
        // non-empty list, so a reader must check the count first.
        dest.writeInt(this.mPathList.size());
        if (this.mPathList.size() > 0) {
            // Each path is followed by a colon, so ["/a/","/b/"] becomes "/a/:/b/:", encoded by
            // getBytes() with the platform default charset.
            StringBuilder sb = new StringBuilder();
            for (String path : this.mPathList) {
                sb.append(path);
                sb.append(":");
            }
            dest.writeByteArray(sb.toString().getBytes());
        }
    }

    @Override
    public String toString() {
        String list = listToJSONArray().toString();
        return super.toString()
                + "\tmode:" + getEncryptType()
                + "\tflag:" + this.flag
                + "\tlistType:" + this.mListType
                + "\tlist:" + list;
    }

    public void setModeType(FileEncryptType modeType) {
        this.modeType = modeType;
    }

    public void setPathList(int type, ArrayList<String> dirList) {
        // Types 1 and 2 replace the list with the contents of dirList, 0 clears it, and any other
        // type leaves both fields unchanged. Paths set here are not normalized or filtered as they
        // are in readJson.
        if (1 == type
                || 2 == type) {
            this.mListType = type;
            this.mPathList.clear();
            this.mPathList.addAll(dirList);
        } else if (type == 0) {
            this.mListType = 0;
            this.mPathList.clear();
        }
    }

    public FileEncryptType getModeType() {
        return this.modeType;
    }

    public int getPathListType() {
        return this.mListType;
    }

    public ArrayList<String> getPathList() {
        return mPathList;
    }

    public boolean isEnableMediaReplace() {
        // True only when isActiveForbidden() holds and bit 0 of flag is set, so flag 3 qualifies
        // and flag 2 does not.
        return isActiveForbidden() && ((this.flag & 1) != 0);
    }

    private FileEncryptType getEncryptType() {
        // Falls back to the stored mode when no adapter is set.
        if (null != sAdapter) {
            return sAdapter.getEncryptMode(this.modeType);
        } else {
            return this.modeType;
        }
    }

    private JSONArray listToJSONArray() {
        JSONArray array = new JSONArray();
        for (String path : this.mPathList) {
            array.put(path);
        }
        return array;
    }

    // Adds to the list after passing it to the big-collection monitor.
    public static boolean arrayListAdd(ArrayList list, Object path) {
        BigCollectionDetectHook.checkCollection(list, null);
        return list.add(path);
    }
}
