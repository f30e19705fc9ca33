/*
 * Network permission holding four controls: Wi-Fi, Wi-Fi switch, mobile data and mobile switch,
 * each defaulting to Allow. Every setter and readJson finish with fixControl, which sets the base
 * control to Forbidden if any of the four isActive and to Allow otherwise. JSON carries only the
 * four values under their own keys. The parcel writes base data through writeToParcel2 and, when
 * sAdapter reports network control, writes List in place of the stored Wi-Fi and mobile values.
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
 * 网络控制
 * <p>
 */
public class PermissionNetwork extends PermissionBase {

    /**
     * These Allow defaults remain for any key missing from JSON, because readJson only assigns
     * keys it finds.
     */
    private PermissionControl ctlWifi = PermissionControl.Allow;
    private PermissionControl ctlWifiSwitch = PermissionControl.Allow;
    private PermissionControl ctlMobile = PermissionControl.Allow;
    private PermissionControl ctlMobileSwitch = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190323);
    }

    public PermissionNetwork() {
        super(PermissionType.Network);
    }

    /**
     * Example: if only ctlWifiSwitch is active, the base control becomes Forbidden; once all four
     * are inactive it returns to Allow. Any new path that changes one of the four fields must call
     * this, or the base control goes stale.
     */
    private void fixControl() {
        if (ctlMobile.isActive() || ctlWifi.isActive()
                || ctlMobileSwitch.isActive() || ctlWifiSwitch.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionNetwork.class, obj)) {
            PermissionNetwork other = (PermissionNetwork) obj;
            return ctlWifi == other.ctlWifi && ctlMobile == other.ctlMobile && ctlWifiSwitch == other.ctlWifiSwitch && ctlMobileSwitch == other.ctlMobileSwitch;
        }
        return false;
    }

    public PermissionControl getControlMobile() {
        return ctlMobile;
    }

    public PermissionControl getControlMobileSwitch() {
        return ctlMobileSwitch;
    }

    public PermissionControl getControlWifi() {
        return ctlWifi;
    }

    public PermissionControl getControlWifiSwitch() {
        return ctlWifiSwitch;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // readBaseJson is not used here, so base keys fall through to skipValue. The base
            // control is rebuilt by fixControl instead.
            if ("mobile".equals(name)) {
                ctlMobile = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("wifi".equals(name)) {
                ctlWifi = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("m_switch".equals(name)) {
                ctlMobileSwitch = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("w_switch".equals(name)) {
                ctlWifiSwitch = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs after endObject, so the derived control reflects all four values regardless of the
        // order the keys arrived in.
        fixControl();
    }

    public void setControlMobile(PermissionControl ctrl) {
        ctlMobile = ctrl;
        fixControl();
    }

    public void setControlMobileSwitch(PermissionControl ctrl) {
        ctlMobileSwitch = ctrl;
        fixControl();
    }

    public void setControlWifi(PermissionControl ctrl) {
        ctlWifi = ctrl;
        fixControl();
    }

    public void setControlWifiSwitch(PermissionControl ctrl) {
        ctlWifiSwitch = ctrl;
        fixControl();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("\tmobile:").append(ctlMobile);
        builder.append("\twifi:").append(ctlWifi);
        builder.append("\tm_switch:").append(ctlMobileSwitch);
        builder.append("\tw_switch:").append(ctlWifiSwitch);
        return builder.toString();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            // No base fields are written; when the object is read back, fixControl re-derives the
            // base control from these four values.
            json.put("mobile", ctlMobile.value);
            json.put("wifi", ctlWifi.value);
            json.put("m_switch", ctlMobileSwitch.value);
            json.put("w_switch", ctlWifiSwitch.value);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
        if (sAdapter != null) {
            // If sAdapter is set and isNetCtrl(false) returns true, List is sent in place of the
            // Wi-Fi value. The substitution affects the parcel only; ctlWifi keeps its value.
            // Parcel order is Wi-Fi, Wi-Fi switch, mobile, mobile switch, which differs from the
            // JSON key order.
            dest.writeInt((sAdapter.isNetCtrl(false)
                    ? PermissionControl.List : ctlWifi).value);
        } else {
            dest.writeInt(ctlWifi.value);
        }
        dest.writeInt(ctlWifiSwitch.value);
        if (sAdapter != null) {
            // The same substitution applies to the mobile value; isNetCtrl is queried a second
            // time here rather than reusing the earlier result.
            dest.writeInt((sAdapter.isNetCtrl(false)
                    ? PermissionControl.List : ctlMobile).value);
        } else {
            dest.writeInt(ctlMobile.value);
        }
        dest.writeInt(ctlMobileSwitch.value);
    }
}
