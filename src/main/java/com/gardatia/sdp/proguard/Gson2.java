package com.gardatia.sdp.proguard;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The SDK's JSON codec for its beans: field names as they stand, through Gson.
 */
public class Gson2 extends JsonEngine {
    private final Gson gson;

    public Gson2() {
        this(new Gson());
    }

    Gson2(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> TypeAdapter<T> getAdapter(Class<T> type) {
        return getAdapter(TypeToken.get(type));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        final com.google.gson.TypeAdapter<T> adapter =
                (com.google.gson.TypeAdapter<T>) gson.getAdapter(com.google.gson.reflect.TypeToken.get(type.getType()));
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter2 out, T value) throws IOException {
                adapter.write(out.writer, value);
            }

            @Override
            public T read(JsonReader2 in) throws IOException {
                return adapter.read(in.reader);
            }
        };
    }
}
