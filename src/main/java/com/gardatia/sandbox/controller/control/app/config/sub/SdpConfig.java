package com.gardatia.sandbox.controller.control.app.config.sub;

import android.util.JsonReader;

import com.gardatia.sandbox.controller.control.app.config.AppGlobalConfigBase;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfigType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** {"time": n}: how long the secure-access tunnel stays up once no sandbox app is in front. */
public class SdpConfig extends AppGlobalConfigBase {
    private int time = -1;

    public SdpConfig() {
        super(GlobalConfigType.Sdp);
    }

    public int getTime() {
        return time;
    }

    @Override
    public boolean isValid() {
        return time >= 0;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            if ("time".equals(reader.nextName())) {
                time = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        try {
            return new JSONObject().put("time", time);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
