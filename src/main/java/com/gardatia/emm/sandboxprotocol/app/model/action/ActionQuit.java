/*
 * Outgoing quit action whose action type is chosen by the caller. After the base header it writes
 * the package name and then a reason.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

public class ActionQuit extends ActionBase {
    private String pkgName;
    private String reason;

    public ActionQuit(ActionType type, String pkgName) {
        super(type);
        this.pkgName = pkgName;
        // The two-argument form writes an empty reason rather than null.
        this.reason = "";
    }

    public ActionQuit(ActionType type, String pkgName, String reason) {
        super(type);
        this.pkgName = pkgName;
        this.reason = reason;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeString(this.pkgName);
        out.writeString(this.reason);
    }
}
