package com.ss.android.lark.inflater;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The layout inflater a chat window host answers for LAYOUT_INFLATER_SERVICE: the host's own
 * system inflater, which the host keeps under "real_layout_inflater". The host caches it, so a
 * factory set on it stays for the host's whole life.
 */
public class InflaterFactory {
    public static final String REAL_LAYOUT_INFLATER_SERVICE = "real_layout_inflater";

    public static LayoutInflater create(Context context) {
        LayoutInflater real = (LayoutInflater) context.getSystemService(REAL_LAYOUT_INFLATER_SERVICE);
        if (real != null) {
            return real;
        }
        // A context that keeps no real inflater gets the application's, bound to it.
        return LayoutInflater.from(context.getApplicationContext()).cloneInContext(context);
    }

    public static LayoutInflater from(Context context) {
        return create(context);
    }
}
