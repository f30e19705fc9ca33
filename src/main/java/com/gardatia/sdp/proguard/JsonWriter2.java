package com.gardatia.sdp.proguard;

import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * The SDK's streaming JSON writer, writing through Gson's.
 */
public class JsonWriter2 implements Closeable {
    final JsonWriter writer;

    public JsonWriter2(Writer out) {
        this.writer = new JsonWriter(out);
    }

    public JsonWriter2 beginObject() throws IOException {
        writer.beginObject();
        return this;
    }

    public JsonWriter2 endObject() throws IOException {
        writer.endObject();
        return this;
    }

    public JsonWriter2 name(String name) throws IOException {
        writer.name(name);
        return this;
    }

    public JsonWriter2 nullValue() throws IOException {
        writer.nullValue();
        return this;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
