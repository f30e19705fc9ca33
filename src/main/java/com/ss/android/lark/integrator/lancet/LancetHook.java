package com.ss.android.lark.integrator.lancet;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.lark.log.Log;

/**
 * Inflation monitor: the inflate call sites report the start time, layout, result and inflater
 * right after inflating, and a layout that took longer than a frame is logged with its cost.
 * The many method names are the names the call sites use; they all do the same.
 */
public final class LancetHook {
    private static final String TAG = "LancetHook";
    /** One frame at 60 fps. */
    private static final long SLOW_INFLATE_MS = 16;

    private LancetHook() {
    }

    public static void onInflate(long startTime, int layoutId, View view, LayoutInflater inflater) {
        long cost = System.currentTimeMillis() - startTime;
        if (cost <= SLOW_INFLATE_MS) {
            return;
        }
        String layout;
        try {
            layout = inflater.getContext().getResources().getResourceEntryName(layoutId);
        } catch (Resources.NotFoundException | NullPointerException e) {
            layout = String.valueOf(layoutId);
        }
        Log.w(TAG, "slow inflate of " + layout + ": " + cost + "ms, view " + (view == null ? null : view.getClass().getName()));
    }

    public static void record(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void reportInflate(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void recordInflate(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void onViewInflated(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void onLayoutInflated(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void onInflated(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void onInflateFinished(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void afterInflate(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
    public static void a(long startTime, int layoutId, View view, LayoutInflater inflater) { onInflate(startTime, layoutId, view, inflater); }
}
