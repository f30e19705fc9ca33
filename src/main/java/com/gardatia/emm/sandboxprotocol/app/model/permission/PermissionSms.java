/*
 * Models the SMS permission as three controls, send, query (get) and update, from which the base
 * control is derived. Each setter and readJson end with fixControl, which sets the base control to
 * Forbidden if any of the three is active and to Allow otherwise. The JSON holds only the three
 * control values; the parcel uses the base writeToParcel2 followed by the three values.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSms extends PermissionBase {
    /**
     * All three controls start as Allow.
     */
    private PermissionControl ctlSend = PermissionControl.Allow;
    private PermissionControl ctlGet = PermissionControl.Allow;
    private PermissionControl ctlUpdate = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190343);
    }

    public PermissionSms() {
        super(PermissionType.Sms);
    }

    /**
     * 短信权限
     */
    public PermissionControl getControlGet() {
        return ctlGet;
    }

    public void setControlGet(PermissionControl ctlGet) {
        this.ctlGet = ctlGet;
        fixControl();
    }

    /**
     * 短信权限
     */
    public PermissionControl getControlSend() {
        return ctlSend;
    }

    public void setControlSend(PermissionControl ctlSend) {
        this.ctlSend = ctlSend;
        fixControl();
    }

    /**
     * 短信权限
     */
    public PermissionControl getControlUpdate() {
        return ctlUpdate;
    }

    public void setControlUpdate(PermissionControl ctlUpdate) {
        this.ctlUpdate = ctlUpdate;
        fixControl();
    }

    /**
     * Recomputes the base control from the three: e.g. if only ctlUpdate reports isActive(), the
     * base control still becomes Forbidden; it returns to Allow only when none of them is active.
     */
    private void fixControl() {
        if (ctlGet.isActive()
                || ctlSend.isActive()
                || ctlUpdate.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!equalsBase(PermissionSms.class, obj)) {
            return false;
        }

        PermissionSms permission = (PermissionSms) obj;
        // Only the three controls are compared beyond the base fields, each by identity.
        return ctlGet == permission.ctlGet
                && ctlUpdate == permission.ctlUpdate
                && ctlSend == permission.ctlSend;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tsend:" + ctlSend
                + "\tupdate:" + ctlUpdate
                + "\tquery:" + ctlGet;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // There is no readBaseJson call here, so base keys are skipped like any unknown key
            // and the base control comes only from fixControl.
            if ("query".equals(name)) {
                // valueOfJson maps the stored integer back to a control.
                ctlGet = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("send".equals(name)) {
                ctlSend = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("update".equals(name)) {
                ctlUpdate = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs once after all keys are read, so the derived control reflects the final values
        // whatever the key order.
        fixControl();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            // Only the three values are written; base fields are not part of this JSON.
            object.put("query", ctlGet.value);
            object.put("send", ctlSend.value);
            object.put("update", ctlUpdate.value);
            return object;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel in) {
        super.writeToParcel2(in);

        // Parcel order is send, get, update, which differs from the JSON key order query, send,
        // update.
        in.writeInt(ctlSend.value);
        in.writeInt(ctlGet.value);
        in.writeInt(ctlUpdate.value);
    }
}
