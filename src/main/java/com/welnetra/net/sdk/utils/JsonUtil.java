/*
 * Wraps org.json reads and writes so that none of them throws. Every put swallows its failure and
 * leaves the object unchanged. Every typed get returns a caller-chosen or sentinel default when
 * the container is null, the key or index is missing, or the value can't be coerced. The
 * two-argument getters delegate to the three-argument forms, which all follow the same
 * null-check-then-try pattern. string2JsonObject and string2JsonArray turn unparsable text into
 * empty containers, and json2Map builds on them to flatten an object into string pairs; the Gson
 * helpers report failure as null or an empty string instead of an exception.
 */
package com.welnetra.net.sdk.utils;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ixvitro.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class JsonUtil {

    static {
        Covode.recordClassIndex(64047);
    }

    /**
     * Passes the map to BigCollectionDetectHook.checkCollection before inserting, then returns the
     * value previously mapped to the key, or null if there was none, as HashMap.put does.
     */
    public static Object hashMapPut(HashMap hashmap, Object key, Object value) {
        BigCollectionDetectHook.checkCollection(null, hashmap);
        return hashmap.put(key, value);
    }

    public static boolean containsKey(JSONObject json, String fieldName) {
        return json.has(fieldName);
    }

    /**
     * org.json put throws JSONException for a null key; that case and a null json are caught here,
     * so the call silently does nothing and the object stays as it was.
     */
    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (Exception e) {

        }
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Widens to double because JSONObject stores floats as doubles; the widened value keeps the
     * float's binary error, so 0.1f is written as 0.10000000149011612, not 0.1.
     */
    public static void putFloat(JSONObject json, String key, float value) {
        double v = value;

        try {
            json.put(key, v);
        } catch (Exception e) {
        }
    }

    /**
     * JSONObject rejects NaN and infinite doubles with JSONException, so putDouble(json, "k",
     * Double.NaN) leaves "k" untouched instead of throwing.
     */
    public static void putDouble(JSONObject json, String key, double value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * With Android's org.json a null value removes the key rather than storing a JSON null.
     */
    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putJsonObject(JSONObject wholeJson, String key, JSONObject json) {
        try {
            wholeJson.put(key, json);
        } catch (Exception e) {
        }
    }

    public static void putJsonArray(JSONObject wholeJson, String key, JSONArray json) {
        try {
            wholeJson.put(key, json);
        } catch (Exception e) {
        }
    }

    /**
     * Missing keys, a null container and non-boolean values all yield false, which can't be told
     * apart from a stored false; use the three-argument form when that matters.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONArray json, int index) {
        return getBoolean(json, index, false);
    }

    /**
     * defaultValue doubles as the result: it is overwritten only when the typed read succeeds, so
     * an out-of-range index or an uncoercible element returns it unchanged. org.json also accepts
     * the strings "true" and "false" here.
     */
    public static boolean getBoolean(JSONArray json, int index, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getBoolean(index);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {

        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getBoolean(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Integer.MIN_VALUE is the not-found sentinel. getInt coerces numbers and numeric strings, so
     * 3.9 reads as 3 and "12" as 12; only values that fail coercion fall back.
     */
    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, Integer.MIN_VALUE);
    }

    public static int getInt(JSONArray json, int index) {
        return getInt(json, index, Integer.MIN_VALUE);
    }

    public static int getInt(JSONArray json, int index, int default_value) {
        if (json == null) {
            return default_value;
        }
        try {
            default_value = json.getInt(index);
        } catch (Exception e) {

        }
        return default_value;
    }

    public static int getInt(JSONObject json, String key, int default_value) {

        if (json == null) {
            return default_value;
        }
        try {
            default_value = json.getInt(key);
        } catch (Exception e) {

        }
        return default_value;
    }

    /**
     * Long.MIN_VALUE marks a missing or uncoercible value, in the same way as getInt.
     */
    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, Long.MIN_VALUE);
    }

    public static long getLong(JSONArray json, int index) {
        return getLong(json, index, Long.MIN_VALUE);

    }

    public static long getLong(JSONArray json, int index, long defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getLong(index);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {

        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getLong(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * The default is NaN, and NaN never equals itself, so callers must test the result with
     * Float.isNaN rather than ==.
     */
    public static float getFloat(JSONObject json, String key) {
        return getFloat(json, key, Float.NaN);
    }

    public static float getFloat(JSONArray json, int index) {
        return getFloat(json, index, Float.NaN);
    }

    public static float getFloat(JSONArray json, int index, float defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = (float) json.getDouble(index);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * The value is read as a double and narrowed, so a double beyond float range such as 1e300
     * becomes Infinity instead of falling back to defaultValue.
     */
    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = (float) json.getDouble(key);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * As with getFloat, the NaN default must be detected with Double.isNaN.
     */
    public static double getDouble(JSONObject json, String key) {
        return getDouble(json, key, Double.NaN);
    }

    public static double getDouble(JSONArray json, int index) {
        return getDouble(json, index, Double.NaN);
    }

    public static double getDouble(JSONArray json, int index, double defaultValue) {

        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = json.getDouble(index);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {

        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = json.getDouble(key);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * getString turns any stored value into text, so a number 5 comes back as "5" and a nested
     * object as its JSON text; null comes back when the key is missing or json is null.
     */
    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONArray json, int index) {
        return getString(json, index, null);
    }

    public static String getString(JSONArray json, int index, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getString(index);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {

        if (json == null) {
            return defaultValue;
        }
        try {
            defaultValue = json.getString(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Only a stored JSONArray is returned; a value of any other type, such as a string holding
     * array text, is not parsed and gives the default.
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getJSONArray(json, key, null);
    }

    public static JSONArray getJSONArray(JSONArray json, int index) {
        return getJSONArray(json, index, null);
    }

    public static JSONArray getJSONArray(JSONArray json, int index, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = json.getJSONArray(index);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = json.getJSONArray(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJSONObject(json, key, null);
    }

    public static JSONObject getJSONObject(JSONArray json, int index) {
        return getJSONObject(json, index, null);
    }

    /**
     * There is no explicit null check here; a null array makes the read throw inside the try, so
     * the default still comes back as in the other getters.
     */
    public static JSONObject getJSONObject(JSONArray json, int index, JSONObject defaultValue) {
        try {
            defaultValue = json.getJSONObject(index);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            defaultValue = json.getJSONObject(key);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public static Object getObject(JSONObject json, String key) {
        return getObject(json, key, null);
    }

    /**
     * A null json is handled the same way, by the caught exception. The raw stored value is
     * returned, so its runtime type depends on how it was parsed or put.
     */
    public static Object getObject(JSONObject json, String key, Object defaultValue) {
        try {
            defaultValue = json.get(key);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * Returns an empty map for null or unparsable input, because string2JsonObject yields an empty
     * object on parse failure. Each value goes through getString, so {"a":1,"b":{"c":2}} becomes
     * a="1" and b="{"c":2}". Unlike the JSONObject overload, this one inserts directly rather than
     * through hashMapPut.
     */
    public static Map<String, String> json2Map(String json) {
        Map<String, String> dataMap = new HashMap<String, String>();
        if (json == null) {
            return dataMap;
        }
        JSONObject szJSON = string2JsonObject(json);
        Iterator<String> keys = szJSON.keys();
        String key;

        while (keys.hasNext()) {
            key = keys.next();
            dataMap.put(key, getString(szJSON, key));
        }

        return dataMap;
    }

    /**
     * json must be non-null, since keys() is called on it outside any try. Each insert goes
     * through hashMapPut, so the map passes BigCollectionDetectHook's check.
     */
    public static HashMap<String, String> json2Map(JSONObject json) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        String key;

        while (keys.hasNext()) {
            key = keys.next();
            hashMapPut(dataMap, key, getString(json, key));
        }
        return dataMap;
    }

    public static JSONObject string2JsonObject(String json) {
        return string2JsonObject(json, null, null);
    }

    public static JSONObject string2JsonObject(String json, String fileName) {
        return string2JsonObject(json, null, fileName);
    }

    /**
     * Any parse failure, including null or malformed text, yields a new empty JSONObject, so
     * callers can't tell "{}" from bad input.
     */
    public static JSONObject string2JsonObject(String json, String errKey, String fileName) {
        JSONObject guide;
        try {
            guide = new JSONObject(json);
        } catch (Exception e) {
            guide = new JSONObject();
            TextUtils.isEmpty(errKey);
            TextUtils.isEmpty(fileName);
        }

        return guide;
    }

    /**
     * As with string2JsonObject, a failed parse returns an empty array.
     */
    public static JSONArray string2JsonArray(String json) {
        JSONArray guide;
        try {
            guide = new JSONArray(json);
        } catch (Exception e) {
            guide = new JSONArray();
        }

        return guide;
    }

    /**
     * Parses the whole string on every call. 0 comes back for a missing key, a non-numeric value
     * or malformed JSON, and only the last prints a stack trace, so 0 is ambiguous.
     */
    public static int optInt(String json, String key) {
        int r = 0;
        try {
            r = new JSONObject(json).optInt(key);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return r;
    }

    /**
     * Behaves like optInt for longs, with the same ambiguous 0.
     */
    public static long optLong(String json, String key) {
        long r = 0;
        try {
            r = new JSONObject(json).optLong(key);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return r;
    }

    /**
     * Null and empty arrays both give null, not a zero-length array. Elements that can't be read
     * as ints become -1, so [1,"x",3] gives {1,-1,3}; a -1 already in the input looks the same as
     * a failure.
     */
    public static int[] toIntArray(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        int length = array.length();
        int[] result = new int[length];

        for (int i = 0; i < length; ++i) {
            try {
                result[i] = array.getInt(i);
            } catch (JSONException e) {
                result[i] = -1;
            }
        }

        return result;
    }

    /**
     * Null or empty input gives null; any element whose getString fails becomes "".
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        int length = array.length();
        String[] result = new String[length];

        for (int i = 0; i < length; ++i) {
            try {
                result[i] = array.getString(i);
            } catch (JSONException e) {
                result[i] = "";
            }
        }
        return result;
    }

    /**
     * Builds a fresh Gson per call. Any parse or mapping exception is printed and turned into
     * null, which is also what Gson returns for null input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {

        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Takes a Type for generic targets such as a List of some class, which a Class can't express;
     * failures are handled as in the Class overload.
     */
    public static <T> T fromJson(String json, Type type) {

        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * A serialization failure gives the empty string, whereas Gson serializes a null object to
     * "null".
     */
    public static String toJson(Object object) {

        try {
            return new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
}
