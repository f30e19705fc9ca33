/*
 * Stand-in for the sandbox engine framework's per-app customisation (android.app.security.framework):
 * the engine is not rebuilt, so a custom is a named set of controls kept in memory and written
 * to and read from JSON; the engine that would apply them inside the app is absent.
 */
package android.app.security.framework.custom.module;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class CustomBase {
    /** 2 the WeChat custom, 3 the QQ one. */
    public final int mType;
    private final String mKeyPackage;
    protected final Map<String, Object> mValues = new TreeMap<>();

    protected CustomBase(int type, String keyPackage) {
        mType = type;
        mKeyPackage = keyPackage;
    }

    public String getKeyPackage() {
        return mKeyPackage;
    }

    protected void put(String name, Object value) {
        if (value == null) {
            mValues.remove(name);
        } else {
            mValues.put(name, value);
        }
    }

    protected boolean flag(String name) {
        return Boolean.TRUE.equals(mValues.get(name));
    }

    protected int number(String name) {
        Object value = mValues.get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The names of the controls that are on, in order. */
    public String toFlagString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue())) {
                builder.append(e.getKey()).append(';');
            }
        }
        return builder.toString();
    }

    public JSONObject toJson() {
        return new JSONObject(mValues);
    }

    public void readJson(JSONObject json) {
        mValues.clear();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof org.json.JSONArray) {
                org.json.JSONArray array = (org.json.JSONArray) value;
                String[] items = new String[array.length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = array.optString(i);
                }
                value = items;
            }
            mValues.put(key, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        toString(builder);
        return builder.toString();
    }

    /** Every control and its value, in order. */
    public void toString(StringBuilder builder) {
        builder.append(getClass().getSimpleName()).append('{');
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            Object v = e.getValue();
            builder.append(e.getKey()).append('=').append(v instanceof String[] ? String.join(",", (String[]) v) : v).append(';');
        }
        builder.append('}');
    }
}
