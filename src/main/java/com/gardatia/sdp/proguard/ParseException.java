package com.gardatia.sdp.proguard;

/**
 * Text of a tunnel config that does not parse as the type it is for.
 */
public class ParseException extends Exception {
    private final Class<?> parsingClass;
    private final CharSequence text;

    public ParseException(Class<?> parsingClass, CharSequence text, String message) {
        super(message);
        this.parsingClass = parsingClass;
        this.text = text;
    }

    public ParseException(Class<?> parsingClass, CharSequence text) {
        this(parsingClass, text, (String) null);
    }

    public ParseException(Class<?> parsingClass, CharSequence text, Throwable cause) {
        super(cause);
        this.parsingClass = parsingClass;
        this.text = text;
    }

    public Class<?> getParsingClass() {
        return parsingClass;
    }

    public CharSequence getText() {
        return text;
    }
}
