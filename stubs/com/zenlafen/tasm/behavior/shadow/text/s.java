// Stand-in for the Lynx engine's text measuring helper (obfuscated name "s"), which no registry
// serves. The engine is not rebuilt; this measures with a default TextPaint and no wrap width, so
// a line ends only at a line break.
package com.zenlafen.tasm.behavior.shadow.text;

import android.text.TextPaint;

import com.zenlafen.react.bridge.ReadableMap;

import java.util.HashMap;

public final class s {
    private s() {
    }

    /** The first line of the text. */
    public static String a(String text, String alignment, String direction, String whiteSpace) {
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }

    /** The text's width in pixels. */
    public static double a(String text, String alignment, String direction) {
        return new TextPaint().measureText(text);
    }

    /** "lines" (at most maxNumLines) and "width" (of the widest of them). */
    public static ReadableMap a(String text, String alignment, String direction, String whiteSpace, int maxNumLines) {
        String[] lines = text.split("\n", -1);
        int count = maxNumLines > 0 ? Math.min(lines.length, maxNumLines) : lines.length;
        double width = 0;
        for (int i = 0; i < count; i++) {
            width = Math.max(width, a(lines[i], alignment, direction));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("lines", count);
        map.put("width", width);
        return () -> map;
    }
}
