package com.gardatia.sdp.proguard;

/**
 * The kinds of token a JSON reader stands on.
 */
public enum JsonToken2 {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
