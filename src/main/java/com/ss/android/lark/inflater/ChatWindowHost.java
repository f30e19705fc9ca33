package com.ss.android.lark.inflater;

/**
 * A screen that hosts a chat window and provides the inflater its views are built with.
 */
public interface ChatWindowHost {
    InflaterProvider getInflater();
}
