package com.ss.android.lark.inflater;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The inflater provider of a chat window host, one per host.
 */
public class AsyncInflater implements InflaterProvider {
    private static final Map<Context, AsyncInflater> INSTANCES = new WeakHashMap<>();

    private AsyncInflater() {
    }

    public static AsyncInflater from(Context context) {
        synchronized (INSTANCES) {
            AsyncInflater inflater = INSTANCES.get(context);
            if (inflater == null) {
                inflater = new AsyncInflater();
                INSTANCES.put(context, inflater);
            }
            return inflater;
        }
    }

    public static AsyncInflater getInstance(Context context) {
        return from(context);
    }
}
