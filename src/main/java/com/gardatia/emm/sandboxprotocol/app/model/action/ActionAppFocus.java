/*
 * Carries an app focus change: a uid, a pid, and whether the app moved to the foreground or all
 * its components stopped. It is built either from a Parcel, which supplies the uid, the pid and
 * one state integer, or directly from the four values.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

public class ActionAppFocus extends ActionAppBase {
    private int uid;
    private int pid;
    private boolean fg;
    private boolean allStopped;

    public ActionAppFocus(Parcel inn) {
        super(ActionAppType.EActionAppFocus);
        this.readFromParcel(inn);
    }

    public ActionAppFocus(boolean fg, int uid, int pid, boolean allStopped) {
        super(ActionAppType.EActionAppFocus);
        this.fg = fg;
        this.uid = uid;
        this.pid = pid;
        this.allStopped = allStopped;
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.uid = inn.readInt();
        this.pid = inn.readInt();

        // One integer encodes both flags: 1 sets fg, 2 sets allStopped, and any other value leaves
        // both false. A parceled object can therefore never have both true, though the
        // four-argument constructor can produce that.
        int state = inn.readInt();
        this.fg = (1 == state);
        this.allStopped = (2 == state);
    }

    public int getUid() {
        return this.uid;
    }

    public int getPid() {
        return this.pid;
    }

    public boolean isForeground() {
        return this.fg;
    }

    public boolean isAllStopped() {
        return this.allStopped;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{").append(super.toString()).append(", ");
        builder.append(this.uid).append(", ");
        builder.append(this.pid).append(", ");
        builder.append(this.fg ? "fg" : "bg").append(", ");
        // An empty prefix yields "all stopped"; otherwise the text reads "not all stopped".
        builder.append(this.allStopped ? "" : "not ");
        builder.append("all stopped");
        builder.append("}");

        return builder.toString();
    }
}
