package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * Reads and writes values of one type as JSON.
 */
public abstract class TypeAdapter<T> {
    public abstract void write(JsonWriter2 out, T value) throws IOException;

    public abstract T read(JsonReader2 in) throws IOException;
}
