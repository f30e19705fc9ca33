package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * A clipboard copy or paste of a sandboxed app. A copy carries the clip as parcel bytes.
 */
public class ActionAppClipboard extends ActionAppBase {
    private ClipboardType clipboardType;
    private ClipboardBytes clipboardBytes;

    public ActionAppClipboard(Parcel inn) {
        super(ActionAppType.EActionAppClipboard);
        readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        int t = inn.readInt();
        ClipboardType[] all = ClipboardType.values();
        this.clipboardType = t >= 0 && t < all.length ? all[t] : ClipboardType.EActionTypeClipboardType_None;
        if (this.clipboardType == ClipboardType.EActionTypeClipboardType_Copy) {
            byte[] data = inn.createByteArray();
            this.clipboardBytes = new ClipboardBytes(data, 0, data == null ? 0 : data.length);
        }
    }

    public ClipboardType getClipboardType() {
        return this.clipboardType;
    }

    public ClipboardBytes getClipboardBytes() {
        return this.clipboardBytes;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.clipboardType + ", "
                + (this.clipboardBytes == null ? 0 : this.clipboardBytes.len) + "}";
    }

    public enum ClipboardType {
        EActionTypeClipboardType_None,
        EActionTypeClipboardType_Copy,
        EActionTypeClipboardType_Paste
    }

    public static class ClipboardBytes {
        public final byte[] data;
        public final int pos;
        public final int len;

        public ClipboardBytes(byte[] data, int pos, int len) {
            this.data = data;
            this.pos = pos;
            this.len = len;
        }
    }
}
