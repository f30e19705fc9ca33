/* Stand-in for the engine framework's custom registry (see module/CustomBase). */
package android.app.security.framework.custom;

import android.app.security.framework.custom.module.CustomBase;
import android.app.security.framework.custom.module.CustomQQ;
import android.app.security.framework.custom.module.CustomWX;

import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomManager {
    public interface ICustomObserver {
        void handleCustomChanged(int change, CustomBase custom);
    }

    private static final Map<Integer, CustomBase> sCustoms = new LinkedHashMap<>();
    private static ICustomObserver sObserver;

    static {
        resetCustoms();
    }

    public static synchronized void resetCustoms() {
        sCustoms.put(2, new CustomWX());
        sCustoms.put(3, new CustomQQ());
    }

    public static synchronized CustomBase get(int type) {
        return sCustoms.get(type);
    }

    public static CustomWX getWX() {
        return (CustomWX) get(2);
    }

    public static CustomQQ getQQ() {
        return (CustomQQ) get(3);
    }

    public static synchronized Collection<CustomBase> getCustoms() {
        return sCustoms.values();
    }

    public static ICustomObserver getObserver() {
        return sObserver;
    }

    /** {"<type>": {control: value, ...}, ...} */
    public static synchronized String toJsonString() {
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<Integer, CustomBase> e : sCustoms.entrySet()) {
                root.put(String.valueOf(e.getKey()), e.getValue().toJson());
            }
        } catch (Throwable ignored) {
        }
        return root.toString();
    }

    /** False when the text is no such JSON; the customs keep their values then. */
    public static synchronized boolean readFromJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            for (Map.Entry<Integer, CustomBase> e : sCustoms.entrySet()) {
                JSONObject item = root.optJSONObject(String.valueOf(e.getKey()));
                if (item != null) {
                    e.getValue().readJson(item);
                }
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
