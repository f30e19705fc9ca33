/*
 * Phone permission with three controls, IMEI, number and settings, each defaulting to Allow. As in
 * the network model, each setter and readJson end with fixControl, which sets the base control to
 * Forbidden if any of the three isActive and to Allow otherwise. JSON holds only the three values.
 * The parcel writes base data through writeToParcel2 followed by the three ints.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机控制
 * <p>
 */
public class PermissionPhone extends PermissionBase {

    /**
     * These defaults stay in place for any key absent from JSON, since readJson assigns only the
     * keys it sees.
     */
    private PermissionControl ctlImei = PermissionControl.Allow;
    private PermissionControl ctlNumber = PermissionControl.Allow;
    private PermissionControl ctlSettings = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190326);
    }

    public PermissionPhone() {
        super(PermissionType.Phone);
    }

    private void fixControl() {
        // Example: if ctlNumber is active and the other two are not, the base control becomes
        // Forbidden; when none are active it is Allow. New code that changes these fields must
        // call this to keep the base control in step.
        if (ctlImei.isActive() || ctlNumber.isActive() || ctlSettings.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionPhone.class, obj)) {
            PermissionPhone other = (PermissionPhone) obj;
            return other.ctlSettings == ctlSettings && other.ctlNumber == ctlNumber && other.ctlImei == ctlImei;
        }
        return false;
    }

    public PermissionControl getControlImei() {
        return ctlImei;
    }

    public PermissionControl getControlNumber() {
        return ctlNumber;
    }

    public PermissionControl getControlSettings() {
        return ctlSettings;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // No readBaseJson call here: base keys are skipped like unknown ones, and the base
            // control comes from fixControl.
            if ("imei".equals(name)) {
                ctlImei = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("number".equals(name)) {
                ctlNumber = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("settings".equals(name)) {
                ctlSettings = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs after the whole object is read, so all three values count no matter which keys
        // appeared.
        fixControl();
    }

    public void setControlImei(PermissionControl ctlImei) {
        this.ctlImei = ctlImei;
        fixControl();
    }

    public void setControlNumber(PermissionControl ctlNumber) {
        this.ctlNumber = ctlNumber;
        fixControl();
    }

    public void setControlSettings(PermissionControl ctlSettings) {
        this.ctlSettings = ctlSettings;
        fixControl();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("\timei:").append(ctlImei);
        builder.append("\tnumber:").append(ctlNumber);
        builder.append("\tsettings:").append(ctlSettings);
        return builder.toString();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            // Base fields are left out; the base control is re-derived from these three values
            // when the object is read back.
            json.put("imei", ctlImei.value);
            json.put("number", ctlNumber.value);
            json.put("settings", ctlSettings.value);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
        // A reader must take the ints in IMEI, number, settings order after the base data.
        dest.writeInt(ctlImei.value);
        dest.writeInt(ctlNumber.value);
        dest.writeInt(ctlSettings.value);
    }
}
