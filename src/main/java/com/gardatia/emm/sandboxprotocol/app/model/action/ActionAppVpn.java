/*
 * Reports a VPN event for an app process as uid, pid, VPN type, error code and a C-style error
 * message, read in that fixed order. The message is the only field that can be changed afterwards,
 * through setErrInfo.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionAppVpn extends ActionAppBase {
    private int uid;
    private int pid;
    private int vType;
    private int errCode;
    private String errMsg;

    public ActionAppVpn(Parcel inn) {
        super(ActionAppType.EActionAppVpn);
        readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.uid = inn.readInt();
        this.pid = inn.readInt();
        this.vType = inn.readInt();
        this.errCode = inn.readInt();
        this.errMsg = ProtocolWrapper.readCString(inn);
    }

    public int getUid() {
        return this.uid;
    }

    public int getPid() {
        return this.pid;
    }

    public int getVpnType() {
        return this.vType;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrInfo() {
        return this.errMsg;
    }

    public void setErrInfo(String info) {
        this.errMsg = info;
    }

    @Override
    public String toString() {
        // The VPN type is not part of this text; only uid, pid, error code and message appear.
        return "{" + super.toString() + ", " + this.uid + ", " + this.pid + ", " + this.errCode + ", " + this.errMsg + "}";
    }
}
