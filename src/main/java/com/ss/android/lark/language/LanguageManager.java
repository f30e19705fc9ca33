package com.ss.android.lark.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ss.android.lark.utils.LarkContext;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's language. The language chosen in the app is kept in the "lark_language" preferences
 * as a language tag; none means the app follows the system language. Every page applies it in
 * createConfigurationContext: the unwrapped context is recorded under the hook's key, then
 * wrapped into one whose configuration carries the app's locale.
 *
 * <p>The pages reach the recorder and the wrapper under many accessor names; all return the one
 * {@link Hook}.
 */
public final class LanguageManager {
    private static final String TAG = "LanguageManager";
    private static final String PREFS = "lark_language";
    private static final String KEY_APP_LANGUAGE = "app_language";
    private static final LanguageManager INSTANCE = new LanguageManager();

    private final Hook hook = new Hook();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public static LanguageManager get() {
        return INSTANCE;
    }

    public static LanguageManager instance() {
        return INSTANCE;
    }

    /** The locale chosen in the app, or null when the app follows the system language. */
    public Locale getAppLocale() {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String tag = prefs.getString(KEY_APP_LANGUAGE, null);
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    /** Records hooked contexts and wraps contexts in the app's language. */
    public final class Hook {
        private final Map<String, Integer> counts = new ConcurrentHashMap<>();

        /** Records that the hook under this key saw a context, and logs the count so far. */
        public void record(String key, Object context) {
            int count = counts.merge(key, 1, Integer::sum);
            android.util.Log.v(TAG, key + " #" + count + ": " + context);
        }

        /** The context with the app's locale applied; unchanged when the app follows the system. */
        public Context wrap(Context base) {
            Locale locale = getAppLocale();
            if (base == null || locale == null) {
                return base;
            }
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            return base.createConfigurationContext(configuration);
        }

        /** The app's locale, or the system's when the app follows it. */
        public Locale getLocale() {
            Locale locale = getAppLocale();
            return locale != null ? locale : Locale.getDefault();
        }

        public void report(String key, Object context) { record(key, context); }
        public void onHook(String key, Object context) { record(key, context); }
        public void track(String key, Object context) { record(key, context); }
        public void put(String key, Object context) { record(key, context); }
        public void save(String key, Object context) { record(key, context); }
        public void register(String key, Object context) { record(key, context); }
        public void onEvent(String key, Object context) { record(key, context); }
        public void monitorEvent(String key, Object context) { record(key, context); }
        public void onContextHooked(String key, Object context) { record(key, context); }
        public void onContextCreated(String key, Object context) { record(key, context); }
        public void hook(String key, Object context) { record(key, context); }
        public void recordHook(String key, Object context) { record(key, context); }
        public void log(String key, Object context) { record(key, context); }

        public Context wrapContext(Context base) { return wrap(base); }
        public Context updateContext(Context base) { return wrap(base); }
        public Context updateContextLanguage(Context base) { return wrap(base); }
        public Context applyLanguage(Context base) { return wrap(base); }
        public Context applySetting(Context base) { return wrap(base); }
        public Context attachLanguage(Context base) { return wrap(base); }
        public Context attachLocale(Context base) { return wrap(base); }
        public Context decorate(Context base) { return wrap(base); }
        public Context format(Context base) { return wrap(base); }
        public Context hook(Context base) { return wrap(base); }
    }

    public Hook getContextRecorder() { return hook; }
    public Hook getContextWrapper() { return hook; }
    public Hook contextWrapper() { return hook; }
    public Hook getHookReporter() { return hook; }
    public Hook getHookRecorder() { return hook; }
    public Hook hookRecorder() { return hook; }
    public Hook getHookMonitor() { return hook; }
    public Hook getHookListener() { return hook; }
    public Hook getHookTracker() { return hook; }
    public Hook getHookService() { return hook; }
    public Hook getHookHelper() { return hook; }
    public Hook getHookCallback() { return hook; }
    public Hook getHooker() { return hook; }
    public Hook hookRegistry() { return hook; }
    public Hook getHookRegistry() { return hook; }
    public Hook getTracker() { return hook; }
    public Hook tracker() { return hook; }
    public Hook getReporter() { return hook; }
    public Hook eventReporter() { return hook; }
    public Hook getEventRecorder() { return hook; }
    public Hook getMonitor() { return hook; }
    public Hook monitor() { return hook; }
    public Hook getLanguageMonitor() { return hook; }
    public Hook getStore() { return hook; }
    public Hook getStorage() { return hook; }
    public Hook getContextUpdater() { return hook; }
    public Hook getContextTracker() { return hook; }
    public Hook getContextProvider() { return hook; }
    public Hook getContextObserver() { return hook; }
    public Hook getContextHooker() { return hook; }
    public Hook getContextDelegate() { return hook; }
    public Hook getContextDecorator() { return hook; }
    public Hook getWrapper() { return hook; }
    public Hook getConfigWrapper() { return hook; }
    public Hook getConfigurationWrapper() { return hook; }
    public Hook getConfigurationHooker() { return hook; }
    public Hook getConfigurationHelper() { return hook; }
    public Hook configurationHook() { return hook; }
    public Hook getLocaleWrapper() { return hook; }
    public Hook localeWrapper() { return hook; }
    public Hook getLocaleContextWrapper() { return hook; }
    public Hook getLocaleHelper() { return hook; }
    public Hook getLocaleProvider() { return hook; }
    public Hook getLanguageContextProvider() { return hook; }
    public Hook getLanguageService() { return hook; }
    public Hook getLanguageSetting() { return hook; }
    public Hook getCurrentSetting() { return hook; }
    public Hook getFormatter() { return hook; }
    public Hook getRecorder() { return hook; }
    public Hook getLogger() { return hook; }
    public Hook getHookLog() { return hook; }
    public Hook getHookManager() { return hook; }
    public Hook getCache() { return hook; }
    public Hook getConfigManager() { return hook; }
}
