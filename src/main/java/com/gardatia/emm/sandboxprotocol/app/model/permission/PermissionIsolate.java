/*
 * Holds an isolation permission made of two sub-controls, mapping and proguard, read from isomap
 * and isopgd. Each setter and readJson call fixControl, which makes the base control Forbidden
 * when either sub-control reports isActive and Allow otherwise. writeJson and writeToParcel send
 * both sub-controls as their integer values.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Build;
import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionIsolate extends PermissionBase {
    private PermissionControl ctlMapping;
    private PermissionControl ctlProguard;

    static {
        Covode.recordClassIndex(190317);
    }

    /**
     * Both sub-controls start as Allow, so an object that never reads JSON has no null controls.
     */
    public PermissionIsolate() {
        super(PermissionType.Isolate);
        ctlMapping = PermissionControl.Allow;
        ctlProguard = PermissionControl.Allow;
    }

    private void fixControl() {
        if(ctlMapping.isActive() || ctlProguard.isActive()){
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(equalsBase(PermissionIsolate.class, obj)) {
            PermissionIsolate item = (PermissionIsolate)obj;
            return ctlMapping == item.ctlMapping
                && ctlProguard == item.ctlProguard;
        }
        return false;
    }

    public PermissionControl getControlMapping() {
        return ctlMapping;
    }


    public PermissionControl getControlProguard() {
        return ctlProguard;
    }


    /**
     * True only when both sub-controls are Forbidden. This is stricter than fixControl, where one
     * active sub-control already makes the base control Forbidden. isEnable gives the same answer.
     */
    @Override
    public boolean isActive() {
        return ctlMapping == PermissionControl.Forbidden && ctlProguard == PermissionControl.Forbidden;
    }


    public boolean isEnable() {
        return PermissionControl.Forbidden == ctlMapping &&
            PermissionControl.Forbidden == ctlProguard;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
           String key = reader.nextName();
           if("isomap".equals(key)) {
               ctlMapping = PermissionControl.valueOfJson(reader.nextInt());
               continue;
           }

            if("isopgd".equals(key)) {
                ctlProguard = PermissionControl.valueOfJson(reader.nextInt());
                continue;
            }

           // Base keys are skipped here, since readBaseJson is not called.
           reader.skipValue();
        }
        reader.endObject();

        // On API 33 (TIRAMISU) and later, the parsed values are thrown away and both sub-controls
        // become Allow before fixControl runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctlMapping = PermissionControl.Allow;
            ctlProguard = PermissionControl.Allow;
        }

        fixControl();
    }

    public void setControlMapping(PermissionControl control) {
        this.ctlMapping = control;
        fixControl();
    }

    public void setControlProguard(PermissionControl control) {
        this.ctlProguard = control;
        fixControl();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append( "\tisomap:"+ctlMapping);
        sb.append( "\tisopgd:"+ctlProguard);
        return sb.toString();
    }

    @Override
    public JSONObject writeJson() {
    	JSONObject ret = new JSONObject();
        try {

            // No base keys are written, which matches readJson reading none.
            ret.put("isomap", ctlMapping.value);
            ret.put("isopgd", ctlProguard.value);
        }catch(Throwable t) {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // Parcel layout: base data from writeToParcel2, then the mapping value, then the proguard
        // value.
        super.writeToParcel2(dest);
        dest.writeInt(ctlMapping.value);
        dest.writeInt(ctlProguard.value);
    }
}
