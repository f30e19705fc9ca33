package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * The adapters of JSON trees.
 */
public final class JsonAdapters {
    public static final TypeAdapter<JsonElement> JSON_ELEMENT = new TypeAdapter<JsonElement>() {
        @Override
        public JsonElement read(JsonReader2 in) throws IOException {
            com.google.gson.JsonElement tree = com.google.gson.JsonParser.parseReader(in.reader);
            return tree.isJsonNull() ? JsonNull.INSTANCE : new JsonTreeElement(tree);
        }

        @Override
        public void write(JsonWriter2 out, JsonElement value) throws IOException {
            if (value instanceof JsonTreeElement) {
                com.google.gson.internal.Streams.write(((JsonTreeElement) value).tree, out.writer);
            } else {
                out.nullValue();
            }
        }
    };
}
