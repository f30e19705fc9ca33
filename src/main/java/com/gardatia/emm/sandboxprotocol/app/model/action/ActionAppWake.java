/*
 * Parses a wake-up request as a type integer followed by the package name to wake, which is read
 * as a C-style string.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionAppWake extends ActionAppBase {
    private int vType;
    private String wakePkg;

    public ActionAppWake(Parcel inn) {
        super(ActionAppType.EActionAppWake);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.vType = inn.readInt();
        this.wakePkg = ProtocolWrapper.readCString(inn);
    }

    public String getWakePackageName() {
        return this.wakePkg;
    }

    /**
     * The whole type value is compared, with no masking as in the launch action. Values outside 1
     * to 4 make every isBy method return false.
     */
    public boolean isByActivity() {
        return (1 == this.vType);
    }

    public boolean isByReceiver() {
        return (2 == this.vType);
    }

    public boolean isByService() {
        return (3 == this.vType);
    }

    public boolean isByProvider() {
        return (4 == this.vType);
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.vType + ", " + this.wakePkg + "}";
    }
}
