package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionContacts extends PermissionBase {
    private PermissionControl ctlQuery = PermissionControl.Allow;
    private PermissionControl ctlUpdate = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190308);
    }

    public PermissionContacts() {
        super(PermissionType.Contacts);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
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
        fixControl();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("query", this.ctlQuery.value);
            obj.put("update", this.ctlUpdate.value);
        } catch (Throwable ignored) {
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionContacts.class, o)) {
            PermissionContacts other = (PermissionContacts) o;
            return this.ctlUpdate == other.ctlUpdate
                    && this.ctlQuery == other.ctlQuery;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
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

    private void fixControl() {
        if (this.ctlQuery.isActive() || this.ctlUpdate.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }
}
