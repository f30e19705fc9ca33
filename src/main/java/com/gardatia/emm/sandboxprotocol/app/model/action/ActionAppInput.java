/*
 * Holds text typed into an app together with the uid and pid it came from. These are read from a
 * Parcel as two integers followed by a C-style string through ProtocolWrapper.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionAppInput extends ActionAppBase {
    private int uid;
    private int pid;
    private String txt;

    public ActionAppInput(Parcel inn) {
        super(ActionAppType.EActionAppInput);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.uid = inn.readInt();
        this.pid = inn.readInt();
        this.txt = ProtocolWrapper.readCString(inn);
    }

    public int getUid() {
        return this.uid;
    }

    public int getPid() {
        return this.pid;
    }

    public String getText() {
        return this.txt;
    }

    /**
     * Valid only when the text is non-null and non-empty and neither uid nor pid is zero, so a
     * zero id counts the same as a missing one.
     */
    public boolean isValid() {
        return ((null != this.txt) && (0 < this.txt.length()) && (0 != this.uid) && (0 != this.pid));
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.uid + ", " + this.pid + ", " + this.txt + "}";
    }
}
