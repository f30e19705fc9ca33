/*
 * Turns a JSON response body into a GetDocumentExternalPermResult whose map links each key of the
 * "data" object to a boolean. parse hands the string to parseResult. parseResult attaches an empty
 * map to the result first and then fills it. If the JSON is malformed, the error is logged and the
 * result still comes back, holding whatever entries were added before the failure.
 */
package com.bytedance.ee.bear.list.folder;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Logger;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentExternalPermParser implements NetService.Parser {
    static {
        Covode.recordClassIndex(21789);
    }

    // Reports the map to the collection monitor before each put.
    public static Object putWithHook(HashMap map, Object key, Object value) {
        BigCollectionDetectHook.check(null, map);
        return map.put(key, value);
    }

    public GetDocumentExternalPermResult parseResult(String responseDataString) {
        GetDocumentExternalPermResult result = new GetDocumentExternalPermResult();
        HashMap<String, Boolean> permissions = new HashMap<>();
        // The map is attached before parsing, so callers get a non-null map even when the body
        // fails to parse.
        result.setPermMap(permissions);

        try {
            JSONObject topJo = new JSONObject(responseDataString);
            JSONObject dataJo = topJo.getJSONObject("data");
            Iterator<String> iterator = dataJo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optBoolean falls back to true when a value is not a boolean or a "true"/"false"
                // string, so {"data":{"a":false,"b":5}} yields a=false and b=true.
                putWithHook(permissions, key, Boolean.valueOf(dataJo.optBoolean(key, true)));
            }
        } catch (JSONException e) {
            Logger.error("GetDocumentExternalPermParser", "parse()...json = " + responseDataString, e);
        }

        return result;
    }

    @Override
    public NetService.Result parse(String responseDataString) throws NetService.ParseException {
        return parseResult(responseDataString);
    }
}
