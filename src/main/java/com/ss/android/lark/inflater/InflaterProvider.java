package com.ss.android.lark.inflater;

/**
 * Gives the chat window its layout inflater.
 */
public interface InflaterProvider {
}
