package com.gardatia.sandbox.controller.protocol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandboxsdk.publish.UUAppKeyword;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppInput;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBrowserDownload;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionDownloadMgr;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.KeywordConfig;
import com.gardatia.sandbox.controller.utility.ParcelUtil;

import java.io.File;

/**
 * Reports from a sandbox app (ProviderReceiver's call "4"): the first int of the parcel is the
 * action type. 5 input text, checked against the keyword rules (each hit goes to the host as
 * event 3); 11 a download the app's browser asks for; 12 one it asked the system for. Returns 0
 * when handled, -1 for another type or an invalid report.
 */
public class ProtocolReport {
    private static final String TAG = "ProtocolReport";

    /** Input text sent as "a2uinput" in the call's bundle, without a parcel. */
    public static boolean tryAdapterInputReportFirst(Context context, String pkgName, Bundle extras) {
        String text = extras.getString("a2uinput");
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        checkKeywords(pkgName, text);
        return true;
    }

    public static int adapterReport(Context context, String pkgName, Parcel in, Parcel out) {
        int type = in.readInt();
        switch (type) {
            case 5: {
                ActionAppInput input = new ActionAppInput(in);
                if (!input.isValid()) {
                    return -1;
                }
                out.writeInt(checkKeywords(pkgName, input.getText()));
                return 0;
            }
            case 11: {
                ActionBrowserDownload download = new ActionBrowserDownload(in);
                if (!download.isValid()) {
                    return -1;
                }
                ControllerContext.getCtrl().getAppDownloadManager().addBrowserDownloadTask(pkgName, download.getUrl(), download.getFileName());
                return 0;
            }
            case 12: {
                ActionDownloadMgr download = new ActionDownloadMgr(in);
                if (!download.isValid()) {
                    return -1;
                }
                ControllerContext.getCtrl().getAppDownloadManager().addDownloadTask(pkgName, download.getUrl(), download.getFilePath());
                return 0;
            }
            default:
                UUSandboxLog.warn(TAG, pkgName + ": unknown report " + type);
                return -1;
        }
    }

    /** The keywords of the rules (KeywordConfig's table "content", column "a") found in the text. */
    private static int checkKeywords(String pkgName, String text) {
        String dbPath = KeywordConfig.getDbPath();
        if (dbPath == null || !new File(dbPath).isFile()) {
            return 0;
        }
        int hits = 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.query("content", new String[]{"a"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String keyword = cursor.getString(0);
                if (!TextUtils.isEmpty(keyword) && text.contains(keyword)) {
                    hits++;
                    Bundle event = new Bundle();
                    event.putByteArray("ob", ParcelUtil.getParcelBytes(
                            new UUAppKeyword(pkgName, keyword, text, System.currentTimeMillis(), 0, null, pkgName)));
                    RemoteCallbackList.broadcastEvent(3, event, 0, 0);
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
        return hits;
    }
}
