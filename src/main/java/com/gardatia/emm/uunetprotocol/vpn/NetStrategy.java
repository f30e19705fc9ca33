/*
 * Holds network rules keyed by NetKey and decides which RuleItem applies to a given network.
 * getRuleItem tries an exact key first. For Wi‑Fi it then tries a stored range key, and finally it
 * uses the Wi‑Fi or mobile default. readJson fills the map and the two defaults from an object
 * with "mobile" and "wifi" arrays. writeJson writes the same shape, with each default last under
 * the key "u-def", while validate checks a document without changing any state.
 */
package com.gardatia.emm.uunetprotocol.vpn;

import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class NetStrategy {
    /**
     * Holds network-specific items only; u-def items are never stored here but kept in the two
     * default fields.
     */
    public final Map<NetKey, RuleItem> rules;
    public RuleItem defWifiRule;
    public RuleItem defMobileRule;

    public NetStrategy() {
        rules = new HashMap<>();
        // The defaults start as empty items with a null netKey, which is why writeJson writes them
        // with the isDef flag rather than with their own key.
        defWifiRule = new RuleItem(null);
        defMobileRule = new RuleItem(null);
    }

    /**
     * Scans every stored key for the form start-end and returns the first whose range contains
     * key.key. HashMap iteration order decides which range wins when ranges overlap. Example: a
     * stored key "A-B" splits into two parts and is tested, while "A-B-C" splits into three and is
     * skipped. With no match the Wi‑Fi default is returned.
     */
    private RuleItem findWifiRuleFromRange(NetKey key) {
        RuleItem ruleItem = this.defWifiRule;
        for (NetKey akey : rules.keySet()) {
            final String skey = akey.key;
            final String[] split = skey.split("-");
            if (2 == split.length) {
                boolean inRange = BssidUtils.isInRange(key.key, split[0], split[1]);
                if (inRange) {
                    ruleItem = rules.get(akey);
                    Log.e("RuleManager", "find in range: " + key.key + ", " + split[0] + ", " + split[1]);
                    break;
                }
            }
        }
        return ruleItem;
    }

    /**
     * Any failure to open the file, such as a missing file, is caught and reported as invalid.
     */
    public static boolean validate(File file) {
        try {
            return isValidate(new FileReader(file));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean validate(String json) {
        return isValidate(new StringReader(json));
    }

    /**
     * Returns false as soon as one item of a "wifi" or "mobile" array fails RuleItem.readValue, or
     * when an array ends before any u-def item has been read. Other top-level names are skipped,
     * nothing is stored, and the reader is closed in every case.
     */
    public static boolean isValidate(Reader reader) {
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(reader);
            RuleItem defRule = null;
            JsonReader jr = new JsonReader(rd);
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                if ("wifi".equals(name) || "mobile".equals(name)) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        final RuleItem item = RuleItem.readValue(jr, "wifi".equals(name));
                        if (null != item) {
                            if ("u-def".equals(item.netKey.key)) {
                                defRule = item;
                            }
                        } else {
                            Log.e("RuleManager", "ruleItem readValue fail");
                            return false;
                        }
                    }

                    if (null == defRule) {
                        Log.e("RuleManager", "no defRule");
                        return false;
                    }
                    jr.endArray();
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
            return true;
        } catch (Throwable t) {
            Log.e("RuleManager", "parse-error", t);
        } finally {
            IOUtils.closeQuietly(rd);
        }
        return false;
    }

    public void clear() {
        rules.clear();
    }

    /**
     * A missing key yields a new item built from the fallback rather than the fallback itself, so
     * the caller gets its own app map while the default AppRule object stays shared. Nothing is
     * added to rules.
     */
    public RuleItem getRuleItem(NetKey key) {
        synchronized (this) {
            if (!rules.containsKey(key)) {
                if (key.isWifi) {
                    return new RuleItem(key, findWifiRuleFromRange(key));
                } else {
                    return new RuleItem(key, defMobileRule);
                }
            }
            return rules.get(key);
        }
    }

    /**
     * Merges into the current state: existing rules are not cleared, a later item with the same
     * key replaces an earlier one, and an item that fails to parse is dropped instead of failing
     * the whole read. The reader is closed in finally, so it can't be reused afterwards.
     */
    public boolean readJson(JsonReader jr) {
        try {
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                boolean bMobile = "mobile".equals(name);
                boolean bWifi = "wifi".equals(name);
                if (bMobile || bWifi) {
                    jr.beginArray();
                    while (jr.hasNext()) {
                        final RuleItem item = RuleItem.readValue(jr, bWifi);
                        if (null != item) {
                            if ("u-def".equals(item.netKey.key)) {
                                if (bMobile) {
                                    this.defMobileRule = item;
                                } else {
                                    this.defWifiRule = item;
                                }
                            } else {
                                rules.put(item.netKey, item);
                            }
                        }
                    }
                    jr.endArray();
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
            return true;
        } catch (Throwable t) {
            Log.e("RuleManager", "parse-error", t);
            return false;
        } finally {
            IOUtils.closeQuietly(jr);
        }
    }

    public void updateRuleItem(RuleItem ruleItem) {
        synchronized (this) {
            rules.put(ruleItem.netKey, ruleItem);
        }
    }

    /**
     * Non-default items are split by netKey.isWifi between the two arrays, and each default is
     * written last with the key u-def, the shape readJson and isValidate expect.
     */
    public void writeJson(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("mobile");
        writer.beginArray();
        for (RuleItem value : rules.values()) {
            if (!value.netKey.isWifi) {
                value.writeValue(writer, false);
            }
        }
        defMobileRule.writeValue(writer, true); // ignore the return-val

        writer.endArray();
        writer.name("wifi");
        writer.beginArray();
        for (RuleItem value : rules.values()) {
            if (value.netKey.isWifi) {
                value.writeValue(writer, false);
            }
        }
        defWifiRule.writeValue(writer, true); // ignore the return-val
        writer.endArray();
        writer.endObject();
    }
}
