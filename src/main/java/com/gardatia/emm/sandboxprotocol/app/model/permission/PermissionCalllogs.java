/*
 * Models the call-log permission as two sub-controls, query and update, each a PermissionControl
 * that defaults to Allow. readJson, the two setters and fixControl keep the inherited overall
 * control in step with them: it becomes Forbidden when either sub-control reports isActive(), and
 * Allow otherwise. writeJson emits only the two sub-controls as ints, while writeToParcel appends
 * them after the base fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionCalllogs extends PermissionBase {
    private PermissionControl ctlQuery = PermissionControl.Allow;
    private PermissionControl ctlUpdate = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190304);
    }

    public PermissionCalllogs() {
        super(PermissionType.Call_Logs);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        // Only "query" and "update" are recognized, each read as an int and mapped through
        // PermissionControl.valueOfJson; any other key is skipped, so extra fields do not stop
        // parsing.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("query".equals(name)) {
                this.ctlQuery = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("update".equals(name)) {
                this.ctlUpdate = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs once the whole object has been read, so the overall control reflects both final
        // values rather than an intermediate one.
        fixControl();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject obj = new JSONObject();
        try {
            // Stores each control's numeric value, the same int form that readJson reads back
            // through valueOfJson.
            obj.put("query", this.ctlQuery.value);
            obj.put("update", this.ctlUpdate.value);
        } catch (Throwable ignored) {
            // Any failure from put is rethrown as an unchecked IllegalStateException without its
            // cause, so writeJson declares no checked exception.
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionCalllogs.class, o)) {
            PermissionCalllogs other = (PermissionCalllogs) o;
            return this.ctlQuery == other.ctlQuery
                    && this.ctlUpdate == other.ctlUpdate;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
        // Query is written before update, and a reader must consume them in this order.
        dest.writeInt(this.ctlQuery.value);
        dest.writeInt(this.ctlUpdate.value);
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tquery:" + this.ctlQuery
                + "\tupdate:" + this.ctlUpdate;
    }

    public PermissionControl getControlQuery() {
        return ctlQuery;
    }

    public void setControlQuery(PermissionControl control) {
        // Changing a sub-control re-derives the overall control immediately.
        this.ctlQuery = control;
        fixControl();
    }

    public PermissionControl getControlUpdate() {
        return ctlUpdate;
    }

    public void setControlUpdate(PermissionControl control) {
        this.ctlUpdate = control;
        fixControl();
    }

    /**
     * Example: if only ctlUpdate reports isActive(), the overall control becomes Forbidden; it is
     * Allow only when neither reports it.
     */
    private void fixControl() {
        if (this.ctlQuery.isActive() || this.ctlUpdate.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }
}
