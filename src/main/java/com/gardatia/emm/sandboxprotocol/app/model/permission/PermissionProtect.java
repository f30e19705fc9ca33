/*
 * Holds three integer flag sets (action, logger, environment) on top of the shared permission
 * base. It loads them from the JSON keys aflags, lflags and eflags, and writes them back to JSON,
 * to a hex-formatted debug string, or to a Parcel. Reading goes through readBaseJson first, so
 * base keys are consumed before the class-specific ones. When the inherited sAdapter is set,
 * toString reports the adapter's transformed flags, while writeToParcel asks the adapter only for
 * flags that are zero. The parcel layout appends action flags, logger flags, the fixed report
 * delay and environment flags, in that order, after the base data.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionProtect extends PermissionBase {
    private int actionFlags;
    private int loggerFlags;
    private int envFlags;

    static {
        Covode.recordClassIndex(190328);
    }

    public PermissionProtect() {
        super(PermissionType.Protect);
    }

    @Override
    public boolean equals(Object o) {
        // The cast below depends on equalsBase having accepted o; after that, only the three flag
        // fields decide equality.
        if (!equalsBase(PermissionProtect.class, o)) {
            return false;
        }

        final PermissionProtect other = (PermissionProtect) o;
        return other.actionFlags == actionFlags
                && other.loggerFlags == loggerFlags
                && other.envFlags == envFlags;
    }

    public int getActionFlags() {
        return actionFlags;
    }

    public int getEnvFlags() {
        return envFlags;
    }

    public int getLoggerFlags() {
        return loggerFlags;
    }

    /**
     * These are fixed constants: 60 * 1000 gives 60000 and 30 * 60 gives 1800, and the second is
     * written into every parcel by writeToParcel.
     */
    public static int getUniqueDelay() {
        return 60 * 1000;
    }

    public static int getUniqueReportDelay() {
        return 30 * 60;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // readBaseJson returns true when it has consumed the value for a base key, so the loop
            // must move to the next name rather than read that value again.
            if (readBaseJson(jsonReader, name)) {
                continue;
            }

            if ("aflags".equals(name)) {
                actionFlags = jsonReader.nextInt();
            } else if ("lflags".equals(name)) {
                loggerFlags = jsonReader.nextInt();
            } else if ("eflags".equals(name)) {
                envFlags = jsonReader.nextInt();
            } else {
                // Unknown keys must be skipped so the reader stays aligned on the next name; flags
                // whose keys are missing keep their current values, which is 0 for a new object.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    public void setActionFlags(int actionFlags) {
        this.actionFlags = actionFlags;
    }

    public void setEnvFlags(int envFlags) {
        this.envFlags = envFlags;
    }

    public void setLoggerFlags(int loggerFlags) {
        this.loggerFlags = loggerFlags;
    }

    @Override
    public String toString() {
        // writeJson runs outside the try, so its IllegalStateException propagates to the caller;
        // its decimal flag entries are then overwritten below with hex strings, e.g. an
        // actionFlags of 255 becomes "ff".
        final JSONObject jsonObject = writeJson();
        try {
            writeBaseJson(jsonObject);

            if (null == sAdapter) {
                jsonObject.put("aflags", Integer.toHexString(actionFlags));
                jsonObject.put("lflags", Integer.toHexString(loggerFlags));
                jsonObject.put("eflags", Integer.toHexString(envFlags));
            } else {
                jsonObject.put("aflags", Integer.toHexString(sAdapter.getProtectActionFlags(actionFlags)));
                jsonObject.put("lflags", Integer.toHexString(sAdapter.getProtectLoggerFlags(loggerFlags)));
                jsonObject.put("eflags", Integer.toHexString(sAdapter.getProtectEnvFlags(envFlags)));
            }

            return jsonObject.toString(4);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public JSONObject writeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeBaseJson(jsonObject);

            jsonObject.put("aflags", actionFlags);
            jsonObject.put("lflags", loggerFlags);
            jsonObject.put("eflags", envFlags);

            return jsonObject;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);

        // The adapter is consulted only when the stored flag is 0; a nonzero flag is written
        // unchanged. A reader must consume the ints in exactly this order: action, logger, delay,
        // environment.
        if (null != sAdapter && actionFlags == 0) {
            parcel.writeInt(sAdapter.getProtectActionFlags(actionFlags));
        } else {
            parcel.writeInt(actionFlags);
        }

        if (null != sAdapter && loggerFlags == 0) {
            parcel.writeInt(sAdapter.getProtectLoggerFlags(loggerFlags));
        } else {
            parcel.writeInt(loggerFlags);
        }

        parcel.writeInt(getUniqueReportDelay());

        if (null != sAdapter && envFlags == 0) {
            parcel.writeInt(sAdapter.getProtectEnvFlags(envFlags));
        } else {
            parcel.writeInt(envFlags);
        }
    }
}
