/*
 * Holds web policy as two controls, ctlUrlBW and ctlUrlRecord, read from the "urlbw" and "urlrcd"
 * integers. readJson and both setters call fixControl after changing them, so the base control
 * becomes Forbidden when either control is active and Allow otherwise. writeJson and writeToParcel
 * emit the controls' integer values. The parcel path may replace the first value with List,
 * depending on sAdapter.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWeb extends PermissionBase {
    private PermissionControl ctlUrlBW = PermissionControl.Allow;
    private PermissionControl ctlUrlRecord = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190351);
    }

    public PermissionWeb() {
        super(PermissionType.Web);
    }

    private void fixControl() {
        // Derives the base control from the two sub-controls. It has to run after any change to
        // them, or the base state no longer matches.
        if (ctlUrlBW.isActive() || ctlUrlRecord.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionWeb.class, obj)) {
            PermissionWeb target = (PermissionWeb) obj;

            return (ctlUrlBW == target.ctlUrlBW)
                    && (ctlUrlRecord == target.ctlUrlRecord);
        }

        return false;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();

        String key;
        while (reader.hasNext()) {
            key = reader.nextName();

            if ("urlbw".equals(key)) {
                // The stored value is read back into ctlUrlBW.
                ctlUrlBW = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("urlrcd".equals(key)) {
                ctlUrlRecord = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();

        // Runs once after the whole object is read, so the base control reflects both final
        // values.
        fixControl();
    }

    /**
     * The no-argument form only returns ctlUrlBW and changes nothing.
     */
    public PermissionControl setControlUrlBW() {
        return ctlUrlBW;
    }

    public void setControlUrlBW(PermissionControl value) {
        ctlUrlBW = value;

        fixControl();
    }

    /**
     * Returns ctlUrlRecord without side effects.
     */
    public PermissionControl setControlUrlRecord() {
        return ctlUrlRecord;
    }

    public void setControlUrlRecord(PermissionControl value) {
        ctlUrlRecord = value;

        fixControl();
    }

    @Override
    public String toString() {
        return super.toString() +
                "\turlbw:" + ctlUrlBW +
                "\turlrcd:" + ctlUrlRecord;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("urlbw", ctlUrlBW.value);
            json.put("urlrcd", ctlUrlRecord.value);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel out) {
        // Writes the base data through writeToParcel2, then exactly two ints.
        super.writeToParcel2(out);

        if (sAdapter != null) {
            // The first int is List whenever sAdapter.isUrlCtrl(false) is true, whatever was read
            // from JSON.
            PermissionControl urlBw = sAdapter.isUrlCtrl(false) ? PermissionControl.List : ctlUrlBW;
            out.writeInt(urlBw.value);
        } else {
            out.writeInt(ctlUrlBW.value);
        }
        out.writeInt(ctlUrlRecord.value);
    }
}
