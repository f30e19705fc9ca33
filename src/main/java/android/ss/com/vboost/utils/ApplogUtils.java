package android.ss.com.vboost.utils;

import org.json.JSONObject;

/**
 * Hands the SDK's events to the app's event log, once the app has set a listener.
 */
public final class ApplogUtils {
    public interface Listener {
        void onEvent(String event, JSONObject params, String category);
    }

    private static volatile Listener sListener;

    private ApplogUtils() {
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static boolean hasListener() {
        return sListener != null;
    }

    public static void onEvent(String event, JSONObject params, String category) {
        Listener listener = sListener;
        if (listener != null) {
            listener.onEvent(event, params, category);
        }
    }
}
