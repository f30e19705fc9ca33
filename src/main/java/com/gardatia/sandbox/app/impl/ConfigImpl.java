package com.gardatia.sandbox.app.impl;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.ParcelableMap;
import com.gardatia.sandboxsdk.publish.LogException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 设置配置
 */
public class ConfigImpl {

    static {
        Covode.recordClassIndex(190660);
    }

    /**
     * Reads one per-app value. Returns null when the call fails, there is no reply, or the reply
     * lacks "r_t".
     */
    public static String pullApp(String pkg, final String key) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("c_p", pkg);
            bundle.putString("c_k", key);
            Bundle result = ControllerApi.callSandboxAction(97, bundle);

            if (result == null) {
                LogException.logException(LogException.ErrorType.None,"pullApp result is null key:" + key);
                return null;
            }
            if (!result.containsKey("r_t")) {
                LogException.logException(LogException.ErrorType.None,"pullApp !result.containsKey(KEY_RESULT) key:" + key);
                return null;
            }
            return result.getString("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pullApp",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pullApp",pkg,key),e);
        }

        return null;
    }

    /**
     * Logs one line per key. A null collection logs nothing.
     */
    private static void logException(String methodName,String params,Collection<String> keys){
        if (keys != null){
            for(String key:keys) {
                LogException.logException(LogException.ErrorType.None,methodName+" "+params+key);
            }
        }
    }

    private static void logException(String methodName,String params,Map<String,String> map){
        if (map != null){
            Set<String> keys = map.keySet();
            for (String key:keys) {
                LogException.logException(LogException.ErrorType.None,methodName+" "+params+key);
            }
        }
    }

    /**
     * A null keys collection throws inside the try block, so it is logged and gives null. The
     * reply's "r_t" is a parceled ParcelableMap held as a byte array.
     */
    public static Map<String, String> pullApp(String pkg,final Collection<String> keys) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("c_p", pkg);
            bundle.putStringArray("c_ks", keys.toArray(new String[keys.size()]));
            Bundle result = ControllerApi.callSandboxAction(98, bundle);

            if (result == null) {
                logException("pullApp","result is null key:",keys);
                return null;
            }

            if (!result.containsKey("r_t")) {
                logException("pullApp","!result.containsKey(KEY_RESULT) key:",keys);
                return null;
            }


            ParcelableMap map = ((ParcelableMap) ZParcelUtil.createFromByte(result.getByteArray("r_t"),ParcelableMap.CREATOR));
            return map != null ? map.getMap() : null;
        } catch (Throwable e) {
            Log.e("ConfigImpl","pullApp2",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pullApp2",pkg,keys),e);
        }

        return null;
    }

    /**
     * Global form of pullApp. The key goes as the plain argument rather than inside a bundle.
     */
    public static String pullGlobal(final String key) {
        try {
            Bundle result = ControllerApi.callSandboxAction(95, key);

            if (result == null) {
                LogException.logException(LogException.ErrorType.None,"pullGlobal result is null key:" + key);
                return null;
            }

            if (!result.containsKey("r_t")) {
                LogException.logException(LogException.ErrorType.None,"pullGlobal !result.containsKey(KEY_RESULT) key:" + key);
                return null;
            }
            return result.getString("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pullGlobal",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pullGlobal",key),e);
        }

        return null;
    }

    /**
     * Same reply handling as the per-app multi-key pull. A null keys collection ends in null.
     */
    public static Map<String, String> pullGlobal(final Collection<String> keys) {
        try  {
            Bundle bundle = new Bundle();
            bundle.putStringArray("c_ks", keys.toArray(new String[keys.size()]));
            Bundle result = ControllerApi.callSandboxAction(96, bundle);

            if (result == null) {
                logException("pullGlobal","result is null key:",keys);
                return null;
            }

            if (!result.containsKey("r_t")) {
                logException("pullGlobal","!result.containsKey(KEY_RESULT) key:",keys);
                return null;
            }

            ParcelableMap map = ((ParcelableMap) ZParcelUtil.createFromByte(result.getByteArray("r_t"),ParcelableMap.CREATOR));
            return map != null ? map.getMap() : null;
        } catch (Throwable e) {
            Log.e("ConfigImpl","pullGlobal1",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pullGlobal1",keys),e);
        }

        return null;
    }

    /**
     * Returns the boolean under "r_t". Any failure gives false, so false does not tell a refusal
     * apart from a failed call. A null val is how removeApp deletes a key.
     */
    public static boolean pushApp(String pkg, final String key, final String val) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("c_p", pkg);
            bundle.putString("c_k", key);
            bundle.putString("c_v", val);
            Bundle result = ControllerApi.callSandboxAction(101, bundle);

            if (result == null) {
                LogException.logException(LogException.ErrorType.None,"pushApp result is null pkg:" + pkg + ";key:" + key + ";val:" + val);
                return false;
            }

            if (!result.containsKey("r_t")) {
                LogException.logException(LogException.ErrorType.None,"pushApp !result.containsKey(KEY_RESULT) pkg:" + pkg + ";key:" + key + ";val:" + val);
                return false;
            }

            return result.getBoolean("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pushApp",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pushApp",pkg,key,val),e);
        }

        return false;
    }

    /**
     * The whole map is sent as one parceled byte array under "c_m". The per-key log lines list
     * every key that was not confirmed.
     */
    public static boolean pushApp(String pkg,final Map<String, String> values) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("c_p", pkg);
            bundle.putByteArray("c_m", ZParcelUtil.getParcelBytes(new ParcelableMap(values)));
            Bundle result = ControllerApi.callSandboxAction(102, bundle);

            if (result == null) {
                LogException.logException(LogException.ErrorType.None,"pushApp result is null pkg:"+pkg);
                logException("pushApp","result is null key:",values);
                return false;
            }

            if (!result.containsKey("r_t")) {
                LogException.logException(LogException.ErrorType.None,"pushApp !result.containsKey(KEY_RESULT) pkg:"+pkg);
                logException("pushApp","!result.containsKey(KEY_RESULT) key:",values);
                return false;
            }

            return result.getBoolean("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pushApp2",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pushApp2",pkg,values),e);
        }

        return false;
    }

    public static boolean pushGlobal(final String key,final String val) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("c_k", key);
            bundle.putString("c_v", val);
            Bundle result = ControllerApi.callSandboxAction(99, bundle);

            if (result == null) {
                LogException.logException(LogException.ErrorType.None,"pushGlobal result is null key:" + key + ";val:" + val);
                return false;
            }

            if (!result.containsKey("r_t")) {
                LogException.logException(LogException.ErrorType.None,"pushGlobal !result.containsKey(KEY_RESULT) key:" + key + ";val:" + val);
                return false;
            }
            return result.getBoolean("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pushGlobal",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pushGlobal",key,val),e);
        }

        return false;
    }

    /**
     * Global form of the map push, with the same false-on-any-failure rule.
     */
    public static boolean pushGlobal(final Map<String, String> values) {
        try {
            Bundle bundle = new Bundle();
            bundle.putByteArray("c_m", ZParcelUtil.getParcelBytes(new ParcelableMap(values)));
            Bundle result = ControllerApi.callSandboxAction(100, bundle);

            if (result == null) {
                logException("pullGlobal","result is null key:",values);
                return false;
            }

            if (!result.containsKey("r_t")) {
                logException("pullGlobal","!result.containsKey(KEY_RESULT) key:",values);
                return false;
            }

            return result.getBoolean("r_t");
        } catch (Throwable e) {
            Log.e("ConfigImpl","pushGlobal2",e);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED,LogException.fetchParams("pushGlobal2",values),e);
        }

        return false;
    }

    public static boolean removeApp(String pkg,String key) {
        return pushApp(pkg, key, null);
    }

    /**
     * Removal is a push with every key mapped to null. A null keys collection throws here, before
     * pushApp's own handler.
     */
    public static boolean removeApp(String pkg,Collection<String> keys) {
        final Map<String, String> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, null);
        }
        return pushApp( pkg,values);
    }

    public static boolean removeGlobal(String key) {
        return pushGlobal(key, null);
    }

    /**
     * Same null-value removal for global keys. A null collection throws here as well.
     */
    public static boolean removeGlobal(Collection<String> keys) {
        final Map<String, String> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, null);
        }

        return pushGlobal(values);
    }

}
