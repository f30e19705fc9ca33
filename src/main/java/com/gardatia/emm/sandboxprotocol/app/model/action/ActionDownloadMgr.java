/*
 * Extracts a download's URL and destination hint from a parceled download-manager call. The parcel
 * is consumed field by field: a leading integer, a string, a package string on newer platforms, a
 * Uri and a ContentValues. Only the ContentValues supplies the stored values. Any read failure is
 * caught and printed, leaving url and filePath null, which isValid reports as invalid.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

public class ActionDownloadMgr extends ActionAppBase {
    private String url;
    private String filePath;

    public ActionDownloadMgr(Parcel inn) {
        super(ActionAppType.EActionAppFakeDownload);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        try{
            // The leading integer and the following string are only logged; reading them advances
            // the parcel position to the later fields.
            int v = inn.readInt();
            PermissionBase.getAdapter().log("ActionDownloadMgr", "read from parcel, first int: "+v);
            String url = inn.readString();
            PermissionBase.getAdapter().log("ActionDownloadMgr", "read from parcel, second string: "+url);
            String pkg = null;
            // The package string is read only on API 18 and later, so the sender's layout must
            // match that rule exactly. Otherwise every later read is shifted and the Uri and
            // ContentValues reads fail or return wrong data.
            if(Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT)
            {
                pkg = inn.readString();
                PermissionBase.getAdapter().log("ActionDownloadMgr", "read from parcel, pkgName: "+pkg);
            }

            Uri uri = android.net.Uri.CREATOR.createFromParcel(inn);
            PermissionBase.getAdapter().log("ActionDownloadMgr", "read from parcel, Uri: "+uri);
            ContentValues cv = ContentValues.CREATOR.createFromParcel(inn);
            PermissionBase.getAdapter().log("ActionDownloadMgr", "read from parcel, cv: "+cv);
            // The URL comes from the "uri" key and the path from the "hint" key. getAsString
            // returns null for a missing key, which leaves the object invalid.
            this.url = cv.getAsString("uri");
            this.filePath = cv.getAsString("hint");

        }catch(Throwable ex){ex.printStackTrace();}
    }

    public boolean isValid() {
        return ((null != this.url) && (null != this.filePath));
    }

    public String getUrl() {
        if (null == this.url) {
            return null;
        } else {
            return this.url;
        }
    }

    public String getFilePath() {
        if (null == this.filePath) {
            return null;
        } else {
            return this.filePath;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionDownloadMgr:").append("\t");
        builder.append("url: ").append((null == this.url) ? "" : this.url).append(", ");
        builder.append("filePath: ").append((null == this.filePath) ? "" : this.filePath);

        return builder.toString();
    }
}
