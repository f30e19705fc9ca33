package com.gardatia.sdp.proguard;

/**
 * Empty and blank checks of texts and of groups of texts.
 */
public final class ArrayUtils2 {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True when there are texts and none is empty.
     */
    public static boolean isNotEmpty(CharSequence[] texts) {
        return isNoneEmpty(texts);
    }

    public static boolean isNoneEmpty(CharSequence[] texts) {
        if (texts == null || texts.length == 0) {
            return false;
        }
        for (CharSequence text : texts) {
            if (isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * True when there are texts and none is blank.
     */
    public static boolean isNoBlank(CharSequence[] texts) {
        if (texts == null || texts.length == 0) {
            return false;
        }
        for (CharSequence text : texts) {
            if (isBlank(text)) {
                return false;
            }
        }
        return true;
    }
}
