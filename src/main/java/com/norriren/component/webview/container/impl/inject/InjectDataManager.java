package com.norriren.component.webview.container.impl.inject;

/** Where a container page's inject data is kept, under the key in its arguments. */
public abstract class InjectDataManager {
    public static final String KEY_INJECT_ID = "web_inject_data_id";
    private static final InjectDataStore INSTANCE = new InjectDataStore();

    public static InjectDataManager getInstance() {
        return INSTANCE;
    }
}
