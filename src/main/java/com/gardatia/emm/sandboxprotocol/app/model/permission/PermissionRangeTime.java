/*
 * Models a time-window permission: on top of the base fields it keeps three PermissionControl
 * actions (inside, outside, default) and two lists of RangeTimeItem windows, one active and one
 * ignored. readJson sends the "act" object to readAction and the "lst" and "ignore" arrays to
 * readItems, which drops any item missing a field. writeJson mirrors this with writeAction and
 * writeItems under the same keys. isTimeControl combines the base's active-list state with the in
 * and out actions. Both lists are final and returned directly by their getters, so callers that
 * change them change the stored state.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionRangeTime extends PermissionBase {
    private PermissionControl ctrlIn = PermissionControl.Allow;
    private PermissionControl ctrlOut = PermissionControl.Allow;
    private PermissionControl ctrlDefault = PermissionControl.Allow;
    private final List<RangeTimeItem> rangeTimes = new ArrayList<>();
    private final List<RangeTimeItem> rangeTimesIgnore = new ArrayList<>();

    static {
        Covode.recordClassIndex(190329);
    }

    /**
     * One time window, read from the start, end, tz and rrule keys; note that rrule is stored in
     * mTr and tz in mTz. Fields stay null until read.
     */
    public static class RangeTimeItem implements IJsonParsable {
        public String mStart;
        public String mEnd;
        public String mTr;
        public String mTz;

        static {
            Covode.recordClassIndex(190330);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if(!(o instanceof RangeTimeItem)) {
                return false;
            }

            RangeTimeItem valueObj = (RangeTimeItem)o;

            // Each of the four strings is compared through strEquals, and the first mismatch
            // returns false.
            if(!strEquals(mStart, valueObj.mStart)) {
                return false;
            }

            if(!strEquals(mEnd, valueObj.mEnd)) {
                return false;
            }

            if(!strEquals(mTz, valueObj.mTz)) {
                return false;
            }

            if(!strEquals(mTr, valueObj.mTr)) {
                return false;
            }


            return true;
        }

        /**
         * An item counts only when all four strings are non-null and non-empty; readItems relies
         * on this to discard partial entries, e.g. one with start and end but no rrule.
         */
        public boolean isValid() {
            if(TextUtils.isEmpty(mStart)) {
                return false;
            }

            if(TextUtils.isEmpty(mEnd)) {
                return false;
            }

            if(TextUtils.isEmpty(mTz)) {
                return false;
            }

            if(TextUtils.isEmpty(mTr)) {
                return false;
            }

            return true;
        }

        @Override
        public void readJson(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if ("start".equals(name)) {
                    mStart = reader.nextString();
                } else if("end".equals(name)) {
                    mEnd = reader.nextString();
                } else if("tz".equals(name)) {
                    mTz = reader.nextString();
                } else if("rrule".equals(name)) {
                    mTr = reader.nextString();
                } else {
                    // Skipping unknown keys keeps the reader aligned for the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }

        @Override
        public JSONObject writeJson() {
            try {
                final JSONObject jsonObject = new JSONObject();
                // org.json removes a key whose value is null, so fields that were never read are
                // absent from the output rather than written as null.
                jsonObject.put("start", mStart);
                jsonObject.put("end", mEnd);
                jsonObject.put("rrule", mTr);
                jsonObject.put("tz", mTz);
                return jsonObject;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    public PermissionRangeTime() {
        super(PermissionType.Range_Time);
    }

    /**
     * Values are converted with PermissionControl.valueOfJson; a missing key leaves the Allow
     * default, or the previously read value, in place.
     */
    private void readAction(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if ("on".equals(name)) {
                ctrlIn = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("out".equals(name)) {
                ctrlOut = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("dft".equals(name)) {
                ctrlDefault = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Appends to the given list instead of replacing it, so reading the same object twice
     * accumulates items. Invalid items are consumed from the stream but not added.
     */
    private void readItems(JsonReader reader, final List<RangeTimeItem> items) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            RangeTimeItem item = new RangeTimeItem();
            item.readJson(reader);
            if(item.isValid()) {
                items.add(item);
            }
        }
        reader.endArray();
    }

    private JSONObject writeAction() throws Exception {
        final JSONObject jsonObject = new JSONObject();
        // Writes each control's raw value, which readAction turns back into a control via
        // valueOfJson, so the two methods must stay symmetric.
        jsonObject.put("on", ctrlIn.value);
        jsonObject.put("out", ctrlOut.value);
        jsonObject.put("dft", ctrlDefault.value);
        return jsonObject;
    }

    private JSONArray writeItems(List<RangeTimeItem> items) throws Exception {
        final JSONArray jsonArray = new JSONArray();
        for (RangeTimeItem item : items) {
            jsonArray.put(item.writeJson());
        }
        return jsonArray;
    }

    @Override
    public boolean equals(Object o) {
        if(!equalsBase(PermissionRangeTime.class, o)) {
            return false;
        }

        PermissionRangeTime ctrl = (PermissionRangeTime) o;
        // The controls are enum constants, so identity comparison is enough; the lists are
        // compared last through equalsCollection.
        if(ctrlIn != ctrl.ctrlIn) {
            return false;
        }

        if(ctrlOut != ctrl.ctrlOut) {
            return false;
        }

        if(ctrlDefault != ctrl.ctrlDefault) {
            return false;
        }

        if(!equalsCollection(rangeTimes, ctrl.rangeTimes)) {
            return false;
        }

        if(!equalsCollection(rangeTimesIgnore, ctrl.rangeTimesIgnore)) {
            return false;
        }

        return true;
    }

    public PermissionControl getCtrlDefault() {
        return ctrlDefault;
    }

    public PermissionControl getCtrlIn() {
        return ctrlIn;
    }

    public PermissionControl getCtrlOut() {
        return ctrlOut;
    }

    public List<RangeTimeItem> getRangeTimes() {
        return rangeTimes;
    }

    public List<RangeTimeItem> getRangeTimesIgnore() {
        return rangeTimesIgnore;
    }

    /**
     * Returns true only if the base reports an active list and at least one of the in and out
     * actions is Forbidden. For example, in=Allow with out=Forbidden gives true, while both Allow
     * gives false whatever ctrlDefault holds.
     */
    public boolean isTimeControl() {
        if (!isActiveList()) {
            return false;
        }
        return ctrlIn == PermissionControl.Forbidden || ctrlOut == PermissionControl.Forbidden;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            // Base keys are consumed by readBaseJson before the class keys are checked.
            if (readBaseJson(jsonReader, name)) {
                continue;
            }
            if ("act".equals(name)) {
                readAction(jsonReader);
            } else if ("lst".equals(name)) {
                readItems(jsonReader, rangeTimes);
            } else if ("ignore".equals(name)) {
                readItems(jsonReader, rangeTimesIgnore);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public String toString() {
        // Produces a tab-separated debug form, in which the lists print through List.toString.
        return super.toString()
                + "\ton:" + ctrlIn
                + "\tout:" + ctrlOut
                + "\tdft:" + ctrlDefault
                + "\tlst:" + rangeTimes
                + "\tignore:" + rangeTimesIgnore;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeBaseJson(jsonObject);
            jsonObject.put("act", writeAction());
            jsonObject.put("lst", writeItems(rangeTimes));
            jsonObject.put("ignore", writeItems(rangeTimesIgnore));
            return jsonObject;
        } catch (Throwable e) {
            // Any failure, including one from an item's writeJson, is rethrown as an
            // IllegalStateException that carries the cause.
            throw new IllegalStateException(e);
        }
    }
}
