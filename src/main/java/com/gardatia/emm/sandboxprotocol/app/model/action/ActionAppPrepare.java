/*
 * Parses a prepare notice for an app process: uid, pid, and a flag saying whether to show or hide,
 * read in that order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

public class ActionAppPrepare extends ActionAppBase {
    private boolean extract;
    private int uid;
    private int pid;

    public ActionAppPrepare(Parcel inn) {
        super(ActionAppType.EActionAppPrepare);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.uid = inn.readInt();
        this.pid = inn.readInt();
        // Only an exact 1 counts as true; 0 or any other value means hide, which both isShow and
        // toString report.
        this.extract = (1 == inn.readInt());
    }

    public int getUid() {
        return this.uid;
    }

    public int getPid() {
        return this.pid;
    }

    public boolean isShow() {
        return this.extract;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append(super.toString()).append(", ");
        builder.append(this.uid).append(", ");
        builder.append(this.pid).append(", ");
        builder.append(this.extract ? "show" : "hide");
        builder.append("}");

        return builder.toString();
    }
}
