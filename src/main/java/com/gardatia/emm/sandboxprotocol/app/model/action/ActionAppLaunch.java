/*
 * Describes how an app process was started. Incoming launches are parsed into uid, pid and a mode
 * word. Outgoing ones are built with the no-argument constructor plus setLaunchType and are
 * written in the same field order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.os.Process;

public class ActionAppLaunch extends ActionAppBase {
    private int mUid;
    private int mPid;
    private int mMode;

    public ActionAppLaunch() {
        super(ActionAppType.EActionAppLaunch);
    }

    public ActionAppLaunch(Parcel inn) {
        super(ActionAppType.EActionAppLaunch);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.mUid = inn.readInt();
        this.mPid = inn.readInt();
        this.mMode = inn.readInt();
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        // The stored mUid and mPid are not sent; the writer stamps the calling process's own uid
        // and pid instead, so the receiver learns which process sent the launch.
        out.writeInt(Process.myUid());
        out.writeInt(Process.myPid());
        out.writeInt(this.mMode);
    }

    public void setLaunchType(int type) {
        this.mMode = type;
    }

    public int getUid() {
        return this.mUid;
    }

    public int getPid() {
        return this.mPid;
    }

    /**
     * Only the low four bits select the start mode. For example, a mode of 0x23 gives 3, so
     * isByService is true. Higher bits are ignored here but are still kept and written in full.
     */
    public int getStartMode() {
        return (0x0F & this.mMode);
    }

    public boolean isByActivity() {
        return (1 == this.getStartMode());
    }

    public boolean isByReceiver() {
        return (2 == this.getStartMode());
    }

    public boolean isByService() {
        return (3 == this.getStartMode());
    }

    public boolean isByProvider() {
        return (4 == this.getStartMode());
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.mUid + ", " + this.mPid + ", " + this.mMode + "}";
    }
}
