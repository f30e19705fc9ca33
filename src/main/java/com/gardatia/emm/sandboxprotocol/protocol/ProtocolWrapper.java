package com.gardatia.emm.sandboxprotocol.protocol;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.VersionManager;

import java.nio.charset.StandardCharsets;

/**
 * The parcel layout shared with the sandbox engine. A message is the artifact version, the number
 * of blocks, then each block as its type, its item count and its data. A C-string is a byte array
 * of UTF-8 ending in a zero byte, or the length -1 for null.
 */
public class ProtocolWrapper {

    static {
        Covode.recordClassIndex(190368);
    }

    public static void writeCString(Parcel out, String value) {
        out.writeByteArray(value == null ? null : (value + "\0").getBytes(StandardCharsets.UTF_8));
    }

    public static String readCString(Parcel in) {
        byte[] data = in.createByteArray();
        if (data == null) {
            return null;
        }
        int len = data.length;
        if (len > 0 && data[len - 1] == 0) {
            len--;
        }
        return new String(data, 0, len, StandardCharsets.UTF_8);
    }

    public static void writeCBytes(Parcel out, byte[] value) {
        out.writeByteArray(value);
    }

    public static void writeBytes(Parcel out, byte[] value) {
        out.writeByteArray(value);
    }

    /**
     * Null blocks are left out of the count and the data.
     */
    public static void writeToParcel(IUUParcelable global, IUUParcelable permission, Parcel out) {
        VersionManager.writeToParcel(out);
        out.writeInt((global != null ? 1 : 0) + (permission != null ? 1 : 0));
        writeBlock(global, out);
        writeBlock(permission, out);
    }

    public static byte[] parcelable2Bytes(IUUParcelable parcelable) {
        Parcel p = Parcel.obtain();
        try {
            VersionManager.writeToParcel(p);
            p.writeInt(1);
            writeBlock(parcelable, p);
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    private static void writeBlock(IUUParcelable block, Parcel out) {
        if (block != null) {
            out.writeInt(block.typeToParcel());
            out.writeInt(block.sizeToParcel());
            block.writeToParcel(out);
        }
    }
}
