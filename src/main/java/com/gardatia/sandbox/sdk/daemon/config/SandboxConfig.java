/*
 * Parses a JSON string into a version number and login rules keyed by verCode, and serves one
 * rule's lists or flags through getRuleValue by numeric type. The expected shape is an object with
 * "ver" and a "login" array of objects holding "verCode", "activity", "id", "str" and "flags".
 * Parse errors are logged, and whatever was read before the error is kept.
 */
package com.gardatia.sandbox.sdk.daemon.config;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxConfig {

    //json config
    private Map<Integer, LoginRule> loginRules = new HashMap<>();
    private int version;

    static {
        Covode.recordClassIndex(191601);
    }

    //登录规则
    private class LoginRule {
        /**
         * Stays 0 when the key is missing, so all such rules share key 0 and the last one parsed
         * replaces the others.
         */
        private int verCode;
        private ArrayList<String> activities = new ArrayList<>();
        private ArrayList<Integer> ids = new ArrayList<>();
        private ArrayList<String> strings = new ArrayList<>();
        private int flags = 0;

        static {
            Covode.recordClassIndex(191603);
        }

        public int getVerCode(){
            return verCode;
        }

        /**
         * Every key is optional. A wrongly typed value throws, and the exception is caught, so
         * fields read before it are kept and later ones are skipped. For example,
         * {"verCode":3,"id":["x"],"flags":1} gives verCode 3, an empty ids list and flags 0.
         */
        public void load(JSONObject json) {
            try {
                if (json.has(verCodeKey)) {
                    verCode = json.getInt(verCodeKey);
                }
                if(json.has(activityKey)) {
                    JSONArray array = json.getJSONArray(activityKey);
                    for (int i = 0, cnt = array.length(); i < cnt; ++i) {
                        BigCollectionDetectHook.check(activities, null);
                        activities.add(array.getString(i));
                    }
                }
                if(json.has(idKey)) {
                    JSONArray array = json.getJSONArray(idKey);
                    for (int i = 0, cnt = array.length(); i < cnt; ++i) {
                        BigCollectionDetectHook.check(ids, null);
                        ids.add(array.getInt(i));
                    }
                }
                if(json.has(strKey)) {
                    JSONArray array = json.getJSONArray(strKey);
                    for (int i = 0, cnt = array.length(); i < cnt; ++i) {
                        BigCollectionDetectHook.check(strings, null);
                        strings.add(array.getString(i));
                    }
                }
                if(json.has(flagsKey)) {
                    flags = json.getInt(flagsKey);
                }
            } catch (Throwable e) {
                DebugLog.logError(e);
            }
        }

        public ArrayList<String> getActivities(){
            return activities;
        }

        public ArrayList<Integer> getIds(){
            return ids;
        }

        public ArrayList<String> getStrings(){
            return strings;
        }

        public int getFlags(){
            return flags;
        }
    }


    /**
     * A null string leaves no rules, so every later getRuleValue call hits an empty key set and
     * returns null.
     */
    public SandboxConfig(String json) {
        parseJson(json);
    }

    /**
     * Instance field initializers run before the constructor body, so these keys are set before
     * parseJson reads them, even though they are declared after the constructor.
     */
    private final String verKey = "ver";
    private final String loginKey = "login";
    private final String verCodeKey = "verCode";
    private final String activityKey = "activity";
    private final String idKey = "id";
    private final String strKey = "str";
    private final String flagsKey = "flags";

    //value types accepted by getRuleValue
    private final int typeOne = 1;
    /**
     * Types 1 and 2 match no branch in getRuleValue and yield null.
     */
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;

    /**
     * A rule is stored even when its load failed partway. Rules with the same verCode overwrite
     * each other in array order.
     */
    private void parseJson(String json) {
        if (null == json) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(verKey)) {
                version = root.getInt(verKey);
            }

            if (root.has(loginKey)) {
                JSONArray coins = root.getJSONArray(loginKey);
                for (int i = 0, cnt = coins.length(); i < cnt; ++i) {
                    LoginRule rule = new LoginRule();
                    rule.load(coins.getJSONObject(i));
                    loginRules.put(rule.getVerCode(), rule);
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    private int currentIndex = -1;

    /**
     * Uses the first key of the HashMap's key set. Its order follows hashing, not verCode or file
     * order, so with several rules the choice depends on that hash order. With no rules, next()
     * throws, the exception is logged, and null is returned.
     */
    public Object getRuleValue(int type){
        Object result = null;
        try{
            LoginRule rule = loginRules.get(loginRules.keySet().iterator().next());
            if(null == rule){
                return null;
            }

            // Type 3 gives the activities list, 4 the ids, 5 the strings and 6 the flags boxed as
            // Integer. Each list is the rule's own instance, so changes made by the caller affect
            // the rule.
            if (typeThree == type){
                ArrayList<String> activities = rule.getActivities();
                result = activities;
            }else if (typeFour == type){
                ArrayList<Integer> ids = rule.getIds();
                result = ids;
            }else if (typeFive == type) {
                ArrayList<String> strings = rule.getStrings();
                result = strings;
            }else if (typeSix == type) {
                int flags = rule.getFlags();
                result = flags;
            }
        }catch (Throwable t){
            DebugLog.logError(t);
            return null;
        }

        return result;
    }
}
