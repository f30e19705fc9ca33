package com.ss.android.lark.appsetting.api;

import android.content.Context;

import com.google.gson.Gson;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.appsetting.annotation.AppConfig;
import com.ss.android.lark.utils.LarkContext;

/**
 * The app settings delivered by the server, each a JSON value under the key that its class names
 * with {@link AppConfig}, kept in the "app_settings" preferences. A setting that is not there reads
 * as "{}", so the class's own defaults apply.
 */
public final class SettingManager {
    private static final String PREFS = "app_settings";
    private static final SettingManager INSTANCE = new SettingManager();

    private final Gson gson = new Gson();

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> clazz) {
        AppConfig config = clazz.getAnnotation(AppConfig.class);
        if (config == null) {
            throw new IllegalArgumentException(clazz.getName() + " is not annotated with @AppConfig");
        }
        Context context = LarkContext.getApplication();
        String json = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(config.key(), null);
        return gson.fromJson(json == null ? "{}" : json, clazz);
    }

    /** Reads the setting and hands it to the callback. */
    public <T> void get(Class<T> clazz, IGetDataCallback<T> callback) {
        callback.onSuccess(get(clazz));
    }
}
