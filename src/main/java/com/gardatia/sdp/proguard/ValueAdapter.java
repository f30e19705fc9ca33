package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * A type adapter that can be made to pass JSON nulls through.
 */
public abstract class ValueAdapter<T> extends TypeAdapter<T> {
    /**
     * This adapter, writing a null value and reading a JSON null as null.
     */
    public final ValueAdapter<T> nullSafe() {
        final ValueAdapter<T> adapter = this;
        return new ValueAdapter<T>() {
            @Override
            public void write(JsonWriter2 out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    adapter.write(out, value);
                }
            }

            @Override
            public T read(JsonReader2 in) throws IOException {
                if (in.peek() == JsonToken2.NULL) {
                    in.nextNull();
                    return null;
                }
                return adapter.read(in);
            }
        };
    }
}
