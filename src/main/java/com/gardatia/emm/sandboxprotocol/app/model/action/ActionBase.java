/*
 * Root of the outgoing actions. It holds an immutable action type and a mutable session id and
 * writes them as a header that subclasses extend. The subclasses here call super.writeToParcel
 * first, so their parcels start with the type's _value and then the session id.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;

public class ActionBase implements IUUParcelable {
    private final ActionType baseType;
    /**
     * Stays zero until setSessionId is called, so an action written before that carries session 0.
     */
    private int baseSessionId;

    public ActionBase(ActionType type) {
        this.baseType = type;
    }

    public ActionType type() {
        return this.baseType;
    }

    public int sessionId() {
        return this.baseSessionId;
    }

    public void setSessionId(int sid) {
        this.baseSessionId = sid;
    }

    @Override
    public final int typeToParcel() {
        return 1;
    }

    @Override
    public int sizeToParcel() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel out) {
        out.writeInt(this.baseType._value);
        out.writeInt(this.baseSessionId);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(this.baseType);
        builder.append(", ").append(this.baseSessionId);
        return builder.toString();
    }
}
