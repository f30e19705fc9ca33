package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;

/**
 * An action from a sandboxed app: its type value, then the fields of the subclass, which reads
 * them back in readFromParcel once the type has been read.
 */
public abstract class ActionAppBase implements IUUParcelable {
    private final ActionAppType appType;

    protected ActionAppBase(ActionAppType type) {
        this.appType = type;
    }

    public ActionAppType type() {
        return this.appType;
    }

    protected abstract void readFromParcel(Parcel in);

    @Override
    public int typeToParcel() {
        return 4;
    }

    @Override
    public int sizeToParcel() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel out) {
        out.writeInt(this.appType._value);
    }

    @Override
    public String toString() {
        return String.valueOf(this.appType);
    }
}
