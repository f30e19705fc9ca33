/*
 * Holds one whitelist entry, a regex string with an integer priority, plus static helpers that
 * read a list of entries from a streaming JSON array, write a list to a JSONObject field or a
 * Parcel, and compare two lists. readWhiteList and toJson use the same keys, regex_str and
 * regex_index, so a list written with writeToJson can be read back by readWhiteList from that
 * field's array. compareTo puts higher priorities first, and whiteListEquals uses that order to
 * line lists up before comparing them.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListBean implements Comparable<WhiteListBean> {
    String regex;
    int priority;

    static {
        Covode.recordClassIndex(190353);
    }

    // Lets the big-collection monitor inspect the list before the element is added.
    public static boolean addToList(ArrayList whiteList, Object whiteListBean) {
        BigCollectionDetectHook.checkList(whiteList, null);
        return whiteList.add(whiteListBean);
    }

    /**
     * Expects an array of objects. Unknown keys are skipped with skipValue so the reader stays
     * aligned, and an entry missing a key keeps a null regex or a priority of 0.
     */
    public static ArrayList<WhiteListBean> readWhiteList(JsonReader reader) throws IOException {
        ArrayList<WhiteListBean> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            WhiteListBean whiteListBean = new WhiteListBean();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (TextUtils.equals(name, "regex_str")) {
                    whiteListBean.regex = reader.nextString();
                } else if (TextUtils.equals(name, "regex_index")) {
                    whiteListBean.priority = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            addToList(list, whiteListBean);
        }
        reader.endArray();
        return list;
    }

    public static boolean whiteListEquals(ArrayList<WhiteListBean> whiteList1, ArrayList<WhiteListBean> whiteList2) {
        if (whiteList1 == null && whiteList2 == null) {
            return true;
        }
        if (whiteList1 == null || whiteList2 == null) {
            return false;
        }
        if (whiteList1.isEmpty() && whiteList2.isEmpty()) {
            return true;
        }
        if (whiteList1.isEmpty() || whiteList2.isEmpty()) {
            return false;
        }
        if (whiteList1.size() != whiteList2.size()) {
            return false;
        }
        // Sorts both arguments in place, so callers see their lists reordered by descending
        // priority. The element-wise list equals then compares each pair of entries by regex and
        // priority.
        Collections.sort(whiteList1);
        Collections.sort(whiteList2);
        return whiteList1.equals(whiteList2);
    }

    public static void writeToJson(ArrayList<WhiteListBean> whiteList, JSONObject json, String fieldName) throws JSONException {
        // A null or empty list leaves fieldName absent rather than writing an empty array.
        if (null == whiteList || whiteList.isEmpty()) {
            return;
        }
        JSONArray va = new JSONArray();
        for (WhiteListBean bean : whiteList) {
            va.put(bean.toJson());
        }
        json.put(fieldName, va);
    }

    public static void writeToParcel(ArrayList<WhiteListBean> whiteList, Parcel in) {
        if (null == whiteList || whiteList.isEmpty()) {
            // The leading count tells how many regex and priority pairs follow, written in that
            // order for each entry. A null list and an empty list both encode as a count of 0.
            in.writeInt(0);
            return;
        }
        in.writeInt(whiteList.size());
        for (WhiteListBean bean : whiteList) {
            ProtocolWrapper.writeCString(in, bean.regex);
            in.writeInt(bean.priority);
        }
    }

    public int compareTo(WhiteListBean o) {
        // Sorts by descending priority: for this=1 and o=5 the result is 4, so the priority-5
        // entry sorts first.
        return o.priority - this.priority;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WhiteListBean that = (WhiteListBean) o;
        return priority == that.priority && TextUtils.equals(regex, that.regex);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("regex_str", regex);
            json.put("regex_index", priority);
        } catch (JSONException e) {
            // ignore
        }
        return json;
    }

    @Override
    public String toString() {
        return "{" +
                "regex_str='" + regex + '\'' +
                ", regex_index=" + priority +
                '}';
    }
}
