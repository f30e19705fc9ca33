/*
 * Reads a browser download request as a URL string followed by a file name string, and logs both
 * through the PermissionBase adapter. Any failure during the read is caught and printed, so the
 * object is still built with whatever fields were set before the failure. isValid then tells
 * callers whether a URL arrived.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

public class ActionBrowserDownload extends ActionAppBase {
    private String url;
    private String fileName;

    public ActionBrowserDownload(Parcel inn) {
        super(ActionAppType.EActionAppBrowserDownload);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        try{
            this.url = inn.readString();
            String name = inn.readString();// 按 ISO-8859-1 取字节后以 UTF-8 重新解码
            // A null name throws here, after url is already set, so the object keeps its URL but
            // has a null file name.
            this.fileName = new String(name.getBytes("ISO-8859-1"),"UTF-8");
            PermissionBase.getAdapter().log("ActionBrowserDownload", "read from parcel, url: "+this.url+", fileName: "+this.fileName);
        }catch(Throwable ex){ex.printStackTrace();}
    }

    /**
     * Only the URL is required; fileName may still be null when this returns true.
     */
    public boolean isValid() {
        return (null != this.url);
    }

    public String getUrl() {
        if (null == this.url) {
            return null;
        } else {
            return this.url;
        }
    }

    public String getFileName() {
        if (null == this.fileName) {
            return null;
        } else {
            return this.fileName;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionBrowserDownload:").append("\t");
        builder.append("url: ").append((null == this.url) ? "" : this.url);
        builder.append("fileName: ").append((null == this.fileName) ? "" : this.fileName);

        return builder.toString();
    }
}
