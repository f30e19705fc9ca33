/*
 * Models a location-zone permission: base fields plus in, out and default PermissionControl
 * actions, and a set of circular zones each given by lac, lon and rad. readJson sends "act" to
 * readAction and "lst" to readItems, which keeps only zones whose three values were all set.
 * writeJson emits those keys only while the base reports an active list. Zones live in a HashSet,
 * so RangeZoneItem's equals and hashCode decide which entries count as duplicates. isLocControl
 * combines the active-list state with the in and out actions.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.JsonUtils;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionRangeZone extends PermissionBase {
    /**
     * Unlike the two list actions, which start as Allow, the default action starts as Forbidden.
     */
    private PermissionControl ctlDef = PermissionControl.Forbidden;
    private Set<RangeZoneItem> mZone = new HashSet<>();
    private PermissionControl listOn = PermissionControl.Allow;
    private PermissionControl listOut = PermissionControl.Allow;

    static {
        Covode.recordClassIndex(190331);
    }

    public static class RangeZoneItem implements IJsonParsable {
        /**
         * -1 marks a value that was never set, and isValid rejects any item still holding it.
         */
        public double mLac = -1;
        public double mLon = -1;
        public double mRadius = -1;

        static {
            Covode.recordClassIndex(190332);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if(!(o instanceof RangeZoneItem)) {
                return false;
            }

            RangeZoneItem valueObj = (RangeZoneItem)o;

            // Uses exact double comparison; hashCode below hashes the same three fields, so equal
            // items land in the same HashSet bucket.
            if(mLac != valueObj.mLac) {
                return false;
            }

            if(mLon != valueObj.mLon) {
                return false;
            }

            if(mRadius != valueObj.mRadius) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            long temp_mLac = Double.doubleToLongBits(mLac);
            long temp_mLon = Double.doubleToLongBits(mLon);
            long temp_mRadius = Double.doubleToLongBits(mRadius);

            // Folds each value's 64-bit pattern into 32 bits by XORing its two halves, then
            // combines the results with the usual multiplier of 31, starting from 1.
            result = result * 31 + (int)(temp_mLac ^ (temp_mLac >>> 32));
            result = result * 31 + (int)(temp_mLon ^ (temp_mLon >>> 32));
            result = result * 31 + (int)(temp_mRadius ^ (temp_mRadius >>> 32));
            return result;
        }

        public boolean isValid() {
            // Any field equal to -1, whether left at the default or read as -1, makes the item
            // invalid; e.g. lac 10 and lon 20 with no rad is dropped.
            if(mLac == -1) {
                return false;
            }

            if(mLon == -1) {
                return false;
            }

            if(mRadius == -1) {
                return false;
            }

            return true;
        }

        @Override
        public void readJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if ("lac".equals(name)) {
                    // The current value, which is -1 for a new item, is passed along to
                    // JsonUtils.nextDouble.
                    mLac = JsonUtils.nextDouble(reader, mLac);
                } else if("lon".equals(name)) {
                    mLon = JsonUtils.nextDouble(reader, mLon);
                } else if("rad".equals(name)) {
                    mRadius = JsonUtils.nextDouble(reader, mRadius);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }

        @Override
        public JSONObject writeJson() {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("lac", mLac);
                jsonObject.put("lon", mLon);
                jsonObject.put("rad", mRadius);
                return jsonObject;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    public PermissionRangeZone() {
        super(PermissionType.Range_Zone);
    }

    private void readAction(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if ("on".equals(name)) {
                listOn = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("out".equals(name)) {
                listOut = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("dft".equals(name)) {
                ctlDef = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Adds to the existing set, so repeated reads accumulate zones, and an item equal to one
     * already present is not added twice.
     */
    private void readItems(JsonReader reader, final Set<RangeZoneItem> items) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            RangeZoneItem item = new RangeZoneItem();
            item.readJson(reader);
            if(item.isValid()) {
                items.add(item);
            }
        }
        reader.endArray();
    }

    private JSONObject writeAction() throws Exception {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("on", listOn.value);
        jsonObject.put("out", listOut.value);
        jsonObject.put("dft", ctlDef.value);
        return jsonObject;
    }

    /**
     * Builds the same lac/lon/rad objects as RangeZoneItem.writeJson. Because the zones sit in a
     * HashSet, the order of the array is not fixed.
     */
    private JSONArray writeItems() throws Exception {
        final JSONArray jsonArray = new JSONArray();
        for (RangeZoneItem item : mZone) {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("lac", item.mLac);
            jsonObject.put("lon", item.mLon);
            jsonObject.put("rad", item.mRadius);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public boolean equals(Object o) {
        if(!equalsBase(PermissionRangeZone.class, o)) {
            return false;
        }

        final PermissionRangeZone ctrl = (PermissionRangeZone) o;

        // The actions are checked first; if both objects share the same set instance, the method
        // returns true before equalsCollection compares contents.
        if(ctlDef != ctrl.ctlDef) {
            return false;
        }

        if(listOn != ctrl.listOn) {
            return false;
        }

        if(listOut != ctrl.listOut) {
            return false;
        }

        if (mZone == ctrl.mZone) {
            return true;
        }

        if(!equalsCollection(mZone, ctrl.mZone)) {
            return false;
        }

        return true;
    }

    public PermissionControl getCtlListOn() {
        return listOn;
    }

    public PermissionControl getCtlListOut() {
        return listOut;
    }

    public PermissionControl getCtlZoneDefault() {
        return ctlDef;
    }

    /**
     * Returns the live set, so changes made by callers alter this permission.
     */
    public Set<RangeZoneItem> getZone() {
        return mZone;
    }

    /**
     * Returns true only with an active list and at least one of listOn or listOut set to
     * Forbidden; ctlDef plays no part.
     */
    public boolean isLocControl() {
        if (!isActiveList()) {
            return false;
        }
        return listOn == PermissionControl.Forbidden || listOut == PermissionControl.Forbidden;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();

            // Base keys are consumed here first; "lst" and "act" are then handled independently,
            // in whatever order they appear.
            if (readBaseJson(jsonReader, name)) {
                continue;
            }

            if ("lst".equals(name)) {
                readItems(jsonReader, mZone);

            } else if ("act".equals(name)) {
                readAction(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public String toString() {
        return super.toString()
                + "\ton:" + listOn
                + "\tout:" + listOut
                + "\tdft:" + ctlDef
                + "\tRangeZone:" + mZone;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeBaseJson(jsonObject);
            // When the list is not active, only base fields are written, so whoever reads this
            // JSON keeps its own defaults for the actions and zones.
            if (!isActiveList()) {
                return jsonObject;
            }
            jsonObject.put("act", writeAction());
            jsonObject.put("lst", writeItems());
            return jsonObject;
        } catch (Throwable e) {
            // The original cause is not attached to the thrown exception.
            throw new IllegalStateException();
        }
    }
}
