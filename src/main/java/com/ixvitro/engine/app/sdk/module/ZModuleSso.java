/*
 * Handles SSO login state through the module, using action codes under "zzy-eas-act": 1 login, 2
 * login check, 3 logout and 4 field lookup. Each method first calls invoke. A null reply makes it
 * fall back to ConfigStore, so the same calls work against locally saved data. The overloads all
 * funnel into login(Map) and getInfo(String, String[]). Success codes differ: login, logout and
 * the login check expect "zzy-eas-ret" to be 1, while getInfo expects 0.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.UUSandbox;
import com.ixvitro.engine.app.sdk.common.ConfigStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SSO登录相关操作模块
 */
public final class ZModuleSso extends ZModule {
    static {
        Covode.recordClassIndex(194343);
    }

    /**
     * 判断是否已登录
     *
     * @param key 本地标识KEY
     * @return true：代表已经登录
     */
    public boolean isLogin(String key) {
        // key is not placed in the request; it only selects the local file checked when no reply
        // comes back.
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 2);
        Bundle result = invoke(arg);
        if (result == null) {
            return ConfigStore.hasValidFile(key);
        }

        return 1 == result.getInt("zzy-eas-ret", -1);
    }

    public Map<String, String> getInfo(String key, String[] fields) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 4);
        arg.putString("zzy-eas-pkg", key);
        // Each requested field is added as a key with a null value, so the request names the
        // fields without carrying data for them.
        for (String item : fields) {
            arg.putString(item, null);
        }

        Bundle result = invoke(arg);
        if (result == null) {
            // With no key and the sandbox enabled, default values are loaded instead of the
            // per-key store.
            if (TextUtils.isEmpty(key) && UUSandbox.isEnabled()) {
                return ConfigStore.loadDefaults(fields);
            }

            return ConfigStore.load(key, fields);
        }

        if (result.getInt("zzy-eas-ret", -1) != 0) {
            return null;
        }

        Set<String> keys = result.keySet();
        Map<String, String> map = new HashMap<>();
        // Reply entries with the "zzy-eas-" prefix are control values such as the result code and
        // are skipped. For example, a reply of zzy-eas-ret=0 and token=abc yields the map
        // {token=abc}.
        for (String item : keys) {
            if (item.startsWith("zzy-eas-")) {
                continue;
            }

            map.put(item, result.getString(item));
        }

        return map;
    }

    /**
     * 判断是否已经登录
     *
     * @return true 代表已经登录
     */
    public boolean isLogin() {
        return isLogin(null);
    }

    /**
     * 使用token登录
     *
     * @param token 登录所需token
     * @return
     */
    public boolean login(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        return login(map);
    }

    /**
     * 使用token登录
     *
     * @param token 登录所需token
     * @return
     */
    public boolean login(String token, String permUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("perm_url", permUrl);
        return login(map);
    }

    /**
     * 外部告诉自己登录成功过
     *
     * @param com_code
     * @param token
     * @param perm_url
     * @param appKey
     * @param secretKey
     * @param auto_up
     */
    public boolean login(String com_code, String token, String perm_url, String appKey, String secretKey, boolean auto_up, boolean callback) {
        Map<String, String> map = new HashMap<>();
        map.put("com_code", com_code);
        map.put("token", token);
        map.put("perm_url", perm_url);
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        // Booleans are sent as the strings "true" and "false" because every map entry becomes a
        // string extra.
        map.put("auto_up", auto_up ? "true" : "false");
        map.put("callback", callback ? "true" : "false");
        return login(map);
    }

    /**
     * 外部告诉自己登录成功过
     *
     * @param com_code
     * @param token
     * @param perm_url
     * @param auto_up
     */
    public boolean login(String com_code, String token, String perm_url, boolean auto_up) {
        // The app key and secret key are sent as empty strings, and callback is sent as false.
        return login(com_code, token, perm_url, "", "", auto_up, false);
    }

    /**
     * 外部告诉自己登录成功过
     *
     * @param info sso信息，包括：token、perm_url等
     * @return
     */
    public boolean login(Map<String, String> info) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 1);
        // Each entry becomes a string extra in the same Bundle as the action code, so caller keys
        // share one namespace with "zzy-eas-act".
        for (String key : info.keySet()) {
            arg.putString(key, info.get(key));
        }
        Bundle result = invoke(arg);
        if (result == null) {
            // Without a reply, the info map is saved locally and the result of that save is
            // returned.
            return ConfigStore.save(info);
        }
        return 1 == result.getInt("zzy-eas-ret", -1);
    }

    /**
     * 注销
     *
     * @return
     */
    public boolean logout() {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 3);
        Bundle result = invoke(arg);
        if (result == null) {
            // Without a reply, logout means deleting the locally saved file.
            return ConfigStore.deleteFile();
        }
        return 1 == result.getInt("zzy-eas-ret", -1);
    }

    /**
     * 获取SSO信息
     *
     * @param fields
     * @return
     */
    public Map<String, String> getInfo(Collection<String> fields) {
        return getInfo(null, fields);
    }

    /**
     * 获取SSO信息
     *
     * @param fields
     * @return
     */
    public Map<String, String> getInfo(String[] fields) {
        return getInfo(null, fields);
    }

    public Map<String, String> getInfo(String key, Collection<String> fields) {
        // Copies the collection into an array sized to it, so both getInfo forms share one
        // implementation.
        return getInfo(key, fields.toArray(new String[fields.size()]));
    }

    @Override
    public TModuleType getType() {
        return TModuleType.Sso;
    }
}
