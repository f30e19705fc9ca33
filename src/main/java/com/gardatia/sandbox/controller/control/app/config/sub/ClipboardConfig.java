package com.gardatia.sandbox.controller.control.app.config.sub;

import android.util.JsonReader;

import com.gardatia.sandbox.controller.control.app.config.AppGlobalConfigBase;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfigType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** {"size": n}: the most characters a sandbox app may copy to the clipboard. */
public class ClipboardConfig extends AppGlobalConfigBase {
    private int limitSize = -1;

    public ClipboardConfig() {
        super(GlobalConfigType.Clipboard);
    }

    public int getLimitSize() {
        return limitSize;
    }

    @Override
    public boolean isValid() {
        return limitSize >= 0;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            if ("size".equals(reader.nextName())) {
                limitSize = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        try {
            return new JSONObject().put("size", limitSize);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
