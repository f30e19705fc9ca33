package com.gardatia.sdp.proguard;

/**
 * An address or network of a tunnel config that does not parse.
 */
public class AddressFormatException extends ParseException {
    public AddressFormatException(Class<?> parsingClass, CharSequence text, String message) {
        super(parsingClass, text, message);
    }

    public AddressFormatException(Class<?> parsingClass, CharSequence text) {
        super(parsingClass, text);
    }
}
