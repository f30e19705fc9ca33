package com.ss.android.lark.browser.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/** What a container page reports its events with. */
public interface IWebTrackInfo {
    ArrayList<String> getExtraList();

    void report(String eventName, HashMap<String, Object> params);

    String getTraceId();

    String getScene();
}
