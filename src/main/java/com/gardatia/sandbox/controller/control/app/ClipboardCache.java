/*
 * Keeps the last copied clipboard content in a private file so a later paste request can be
 * answered with it. handleEvent switches on the clipboard type of an incoming action. Copy turns
 * the action's bytes into a ClipData, writes it to the cache file again as marshalled Parcel bytes
 * unless it is empty, and replies with int 0. Paste reads the cached bytes back and writes them
 * into the reply parcel. init must run before handleEvent, because both branches use the file path
 * it stores in the shared static sFileDataCache.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppClipboard;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.File;

public class ClipboardCache {

    static {
        Covode.recordClassIndex(190968);
    }

    /**
     * The reply parcel gets int 0 on copy. On paste it gets the raw cached bytes only when the
     * file has data; otherwise nothing is written to it. Other clipboard types leave the parcel
     * untouched.
     */
    public static void handleEvent(ActionAppClipboard action, Parcel parcel) {
        UUSandboxLog.b(TAG, "handleEvent " + action.getClipboardType());
        switch (action.getClipboardType()) {
            case EActionTypeClipboardType_Copy: {
                ActionAppClipboard.ClipboardBytes clipboardBytes = action.getClipboardBytes();
                // The incoming bytes are a marshalled Parcel, and only the slice starting at pos
                // with length len is parsed. A parse failure yields null, which isEmpty treats as
                // empty.
                ClipData clipData = readClipDataFromBytes(clipboardBytes.data, clipboardBytes.pos, clipboardBytes.len);
                // An empty or unparseable clip is not written, so the previously cached clip stays
                // available for paste.
                if (!isEmpty(clipData)) {
                    FileUtils2.writeBytesToFile(sFileDataCache, writeClipDataToBytes(clipData));
                }
                printClipData(clipData, "EActionTypeClipboardType_Copy " + new File(sFileDataCache).length());
                parcel.writeInt(0);
                break;
            }
            case EActionTypeClipboardType_Paste: {
                byte[] data = FileUtils2.readFileBytes(sFileDataCache);
                if (data != null && data.length > 0) {
                    UUSandboxLog.b(TAG, "read data length = " + data.length);
                    ProtocolWrapper.writeBytes(parcel, data);
                }

                // Re-parses the cached bytes only for the log line. A missing file gives null data
                // and logs "data is null".
                printClipData(readClipDataFromBytes(data), "paste data cache " + new File(sFileDataCache).length());
                break;
            }
            default:
                break;
        }

    }

    public static void init(Context context) {
        try {
            // A failure here is only printed, which leaves sFileDataCache unset.
            String gardatiaDir = context.getDir("gardatia", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;

            sFileDataCache = gardatiaDir + ".clpbd.data";
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first item is inspected. The clip counts as empty when it is null, has no items, or
     * its first item has no text, HTML text, intent or URI. An exception returns false, so the
     * clip is then treated as non-empty and cached.
     */
    private static boolean isEmpty(ClipData clipData) {
        try {
            if (clipData == null || clipData.getItemCount() <= 0)
                return true;
            CharSequence text = clipData.getItemAt(0).getText();
            String htmlText = clipData.getItemAt(0).getHtmlText();
            Intent intent = clipData.getItemAt(0).getIntent();
            Uri uri = clipData.getItemAt(0).getUri();
            return TextUtils.isEmpty(text) && TextUtils.isEmpty(htmlText) && intent == null && uri == null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void printClipData(ClipData clipData, String preString) {
        if (clipData == null) {
            UUSandboxLog.b(TAG, preString + " data is null");
        } else {
            UUSandboxLog.b(TAG, preString + " " + clipData.toString());
        }
    }

    private static ClipData readClipDataFromBytes(byte[] buff) {
        if (buff == null)
            return null;
        return readClipDataFromBytes(buff, 0, buff.length);
    }

    private static ClipData readClipDataFromBytes(byte[] buff, int pos, int len) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // unmarshall leaves the data position at the end of the data, so it is reset to 0
            // before ClipData is read from the start.
            parcel.unmarshall(buff, pos, len);
            parcel.setDataPosition(0);
            return readClipDataFromParcel(parcel);
        } catch (Throwable e) {
            UUSandboxLog.a(TAG, e);
            return null;
        } finally {
            // The finally block recycles the parcel whether parsing succeeded or threw.
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    private static ClipData readClipDataFromParcel(Parcel parcel) {
        return ClipData.CREATOR.createFromParcel(parcel);
    }

    /**
     * Returns the marshalled form of the clip, or null if writing or marshalling throws.
     */
    private static byte[] writeClipDataToBytes(ClipData clipData) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            clipData.writeToParcel(parcel, 0);
            return parcel.marshall();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return null;
    }

    private static final String TAG = "ClipboardCache3";
    /**
     * The absolute path of the cache file inside the app-private "gardatia" directory, set by
     * init.
     */
    private static String sFileDataCache;
}
