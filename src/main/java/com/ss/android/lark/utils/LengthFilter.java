package com.ss.android.lark.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text within a number of characters, as Counter counts them; input that would go
 * over is cut to fit, and the listener hears of it.
 */
public class LengthFilter implements InputFilter {
    public interface OnExceedListener {
        void onExceed(CharSequence text);
    }

    /** Counts characters as a person sees them: a surrogate pair is one. */
    public static final class Counter {
        private Counter() {
        }

        public static int count(CharSequence text, int start, int end) {
            return Character.codePointCount(text, start, end);
        }
    }

    private final int max;
    private final OnExceedListener listener;

    public LengthFilter(int max, OnExceedListener listener) {
        this.max = max;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = max - (Counter.count(dest, 0, dest.length()) - Counter.count(dest, dstart, dend));
        int added = Counter.count(source, start, end);
        if (added <= room) {
            return null;
        }
        if (listener != null) {
            listener.onExceed(source.subSequence(start, end));
        }
        if (room <= 0) {
            return "";
        }
        return source.subSequence(start, Character.offsetByCodePoints(source, start, room));
    }
}
