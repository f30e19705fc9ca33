package com.norriren.component.webview.container.impl.inject;

import android.os.Bundle;

/** Where openers leave a container page's inject data, under the key they put in its arguments. */
public abstract class InjectDataManager {
    public static final String KEY_INJECT_ID = "web_inject_data_id";
    private static final InjectDataStore INSTANCE = new InjectDataStore();

    public static InjectDataManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the data for the page opened with args (which gets the key). */
    public abstract void putData(Bundle args, InjectData data);
}
