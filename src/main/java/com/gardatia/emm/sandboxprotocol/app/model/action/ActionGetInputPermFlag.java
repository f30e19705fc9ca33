/*
 * Reads a request for a package's input permission flag. The parcel body is just the package name
 * as a C-style string, read through ProtocolWrapper.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionGetInputPermFlag extends ActionAppBase {
    private String pkg;

    public ActionGetInputPermFlag(Parcel inn) {
        super(ActionAppType.EActionGetInputPermFlag);
        readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.pkg = ProtocolWrapper.readCString(inn);
    }

    public String getPackageName() {
        return this.pkg;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.pkg + "}";
    }
}
