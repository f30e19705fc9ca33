/*
 * Reads and writes key/value configuration through the inherited call. Each key travels as a
 * Bundle entry named "zzy-eas-key-" plus the key, with action 1 to pull and 2 to push.
 * "zzy-eas-pkg" is set to this app's package, or left out for the global store. A reply counts as
 * success only when its "zzy-eas-ret" is 0; any other code, a missing reply or a throw gives null
 * or false.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.ixvitro.engine.app.sdk.common.AppEnv2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 配置模块操作类。
 */
public final class ZModuleConfig extends ZModule
{
    static {
        Covode.recordClassIndex(194338);
    }

    private Bundle sendRequest(int action, String appid, Bundle data)
    {
        // Writes into the caller's bundle. The package entry is omitted when appid is null, which
        // pullFromGlobal relies on.
        data.putInt("zzy-eas-act", action);
        if (appid != null)
        {
            data.putString("zzy-eas-pkg", appid);
        }
        return call(data);
    }
    
    private String pullValue(String appid, String key)
    {
        try
        {
            Bundle param = new Bundle();
            // The key is sent with a null value; only its name matters for a pull.
            param.putString("zzy-eas-key-" + key, null);
            Bundle data = sendRequest(1, appid, param);
            if (data == null)
            {
                return null;
            }
            
            if (0 != data.getInt("zzy-eas-ret", -1))
            {
                return null;
            }
            
            // The reply's key is not compared with the requested one. The first prefixed key in
            // the key set is returned, or null if there is none.
            for (String rKey : data.keySet())
            {
                if (rKey.startsWith("zzy-eas-key-"))
                {
                    return data.getString(rKey);
                }
            }
            
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    private Map<String, String> pullValues(String appid, Collection<String> keys)
    {
        try
        {
            Bundle param = new Bundle();
            for (String key : keys)
            {
                param.putString("zzy-eas-key-" + key, null);
            }
            Bundle data = sendRequest(1, appid, param);
            if (data == null)
            {
                return null;
            }
            
            if (0 != data.getInt("zzy-eas-ret", -1))
            {
                return null;
            }
            
            Map<String, String> values = new HashMap<String, String>();
            for (String rKey : data.keySet())
            {
                if (rKey.startsWith("zzy-eas-key-"))
                {
                    // substring(12) drops the 12-character prefix, so "zzy-eas-key-theme" maps to
                    // "theme".
                    values.put(rKey.substring(12),
                            data.getString(rKey));
                }
            }
            return values;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public TModuleType getType()
    {
        return TModuleType.Config;
    }
    
    public String pull(String key)
    {
        // If AppEnv2.init has not run, the package name is null and the request goes out without a
        // package, like pullFromGlobal.
        return pullValue(AppEnv2.getPackageName(), key);
    }
    
    public Map<String, String> pull(Collection<String> keys)
    {
        return pullValues(AppEnv2.getPackageName(), keys);
    }
    
    /**
     * 从内部拉取沙盒配置信息。
     */
    public String pullFromGlobal(String key)
    {
        return pullValue(null, key);
    }
    
    /**
     * 从内部拉取沙盒配置信息。
     */
    public Map<String, String> pullFromGlobal(Collection<String> keys)
    {
        return pullValues(null, keys);
    }
    
    public boolean push(String key, String value)
    {
        try
        {
            Bundle param = new Bundle();
            // A null value is sent as is; remove relies on this.
            param.putString("zzy-eas-key-" + key, value);
            Bundle data = sendRequest(2, AppEnv2.getPackageName(), param);
            if (data == null)
            {
                return false;
            }
            
            if (0 == data.getInt("zzy-eas-ret", -1))
            {
                return true;
            }
            
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
    
    public boolean push(Map<String, String> map)
    {
        try
        {
            Bundle param = new Bundle();
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                // An empty map still sends a request holding only the action and package.
                param.putString("zzy-eas-key-" + entry.getKey(),
                        entry.getValue());
            }
            Bundle data = sendRequest(2, AppEnv2.getPackageName(), param);
            if (data == null)
            {
                return false;
            }
            
            if (0 == data.getInt("zzy-eas-ret", -1))
            {
                return true;
            }
            
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
    
    public boolean remove(String key)
    {
        return push(key, null);
    }
    
    public boolean remove(Collection<String> keys)
    {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : keys)
        {
            // Each key maps to null, so the whole batch goes out as a single push of null values.
            map.put(key, null);
        }
        return push(map);
    }
}
