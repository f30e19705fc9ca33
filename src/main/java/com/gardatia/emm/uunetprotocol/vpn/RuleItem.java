/*
 * Holds one network's rules: a default AppRule plus AppRules keyed by string, and a lookup for a
 * key with no entry falls back to the default. readValue builds an item from a JSON object with
 * "key", "app" and "u-def" fields, and writeValue writes the same shape, so NetStrategy can
 * round-trip its rule lists.
 */
package com.gardatia.emm.uunetprotocol.vpn;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RuleItem {
    public final NetKey netKey;
    public final AppRule defRule;
    public final Map<String,AppRule> appRules;

    public RuleItem(final NetKey netKey) {
        this.netKey = netKey;
        this.defRule = new AppRule();
        this.appRules = new HashMap<>();
    }

    /**
     * Builds a fallback item for another network. The app map is a new map holding the same
     * entries, so later puts don't touch the source, while the default AppRule object is shared.
     */
    public RuleItem(final NetKey netKey,
                    final RuleItem defRuleItem) {
        this.netKey = netKey;
        this.appRules = new HashMap<>(defRuleItem.appRules);
        this.defRule = defRuleItem.defRule;
    }

    /**
     * Keeps the given map itself rather than copying it.
     */
    public RuleItem(final NetKey netKey,
                    final Map<String,AppRule> appRules,
                    final AppRule def) {
        this.netKey = netKey;
        this.appRules = appRules;
        this.defRule = def;
    }

    /**
     * Returns null on an IOException, an empty key, a u-def value that AppRule.readValue rejects,
     * or a missing key or u-def field. Once an error is seen, the remaining fields are skipped so
     * the reader still ends past this object. App entries that fail to parse are left out.
     * Example: {"key":"","u-def":{...}} sets error and returns null.
     */
    public static RuleItem readValue(JsonReader jr, boolean isWifi) {
        NetKey key = null;
        AppRule defRule = null;
        Map<String, AppRule> temp = new HashMap<>();
        boolean error = false;
        try {
            jr.beginObject();
            while (jr.hasNext()) {
                final String name = jr.nextName();
                if (error) {
                    jr.skipValue();
                    continue;
                }

                if ("u-def".equals(name)) {
                    final Pair<String, AppRule> defPair = AppRule.readValue(jr, false);
                    if (null == defPair) {
                        error = true;
                        continue;
                    } else {
                        defRule = defPair.second;
                    }
                } else if ("key".equals(name)) {
                    final String skey = jr.nextString();
                    key = new NetKey(isWifi, skey);

                    if (TextUtils.isEmpty(skey)) {
                        error = true;
                    } else if ("u-def".equals(skey)) {
                        error = false;
                    }
                } else if ("app".equals(name)) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        Pair<String, AppRule> app = AppRule.readValue(jr, true);
                        if (app != null) {
                            temp.put(app.first, app.second);
                        }
                    }
                    jr.endArray();
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (error || null == defRule || null == key) {
            return null;
        }

        return new RuleItem(key, temp, defRule);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof RuleItem)) {
            return false;
        } else {
            final RuleItem other = (RuleItem) obj;
            // netKey is not compared, so items for different networks with the same rules are
            // equal.
            return appRules.equals(other.appRules) && defRule.equals(other.defRule);
        }
    }

    public AppRule getAppRule(String key) {
        final AppRule rule = appRules.get(key);
        // A stored entry is returned as is, but a miss returns a new AppRule built from the
        // default, so the shared default instance isn't handed out.
        return null == rule ? new AppRule(defRule) : rule;
    }

    public AppRule getDefRule() {
        return new AppRule(defRule);
    }

    /**
     * Uses the same fallback as getAppRule without creating an AppRule.
     */
    public boolean isMonitor(String key) {
        AppRule rule = appRules.get(key);
        if (null == rule) {
            rule = defRule;
        }
        return rule.isMonitor();
    }

    public boolean isRecord(String key) {
        AppRule rule = appRules.get(key);
        if (null == rule) {
            rule = defRule;
        }
        return rule.isRecord();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[\t").append(defRule.toString());
        for (Map.Entry<String, AppRule> entry : appRules.entrySet()) {
            builder.append(",");
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue().toString());
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Passing isDef writes the literal key u-def instead of netKey.key, which the defaults
     * NetStrategy creates with a null netKey require. Returns false on an IOException, after which
     * the writer may be left inside an unfinished object.
     */
    public boolean writeValue(JsonWriter writer, boolean isDef) {
        try {
            writer.beginObject();
            if (!isDef) {
                writer.name("key").value(netKey.key);
            } else {
                writer.name("key").value("u-def");
            }
            writer.name("app");
            writer.beginArray();
            for (Map.Entry<String, AppRule> entry : appRules.entrySet()) {
                entry.getValue().writeValue(writer, entry.getKey());
            }
            writer.endArray();
            writer.name("u-def");
            defRule.writeValue(writer, null); // *NOTE* ignore the return val
            writer.endObject();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
