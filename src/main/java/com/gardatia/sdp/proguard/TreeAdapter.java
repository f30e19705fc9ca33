package com.gardatia.sdp.proguard;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * Adapts a serializer and a deserializer working on JSON trees to the streaming adapter; a side
 * without one goes through the codec's own adapter.
 */
public final class TreeAdapter<T> extends ValueAdapter<T> {
    private final ValueSerializer<T> serializer;
    private final Deserializer<T> deserializer;
    private final JsonEngine gson;
    private final TypeRef<T> type;

    @SuppressWarnings("unchecked")
    public TreeAdapter(ValueSerializer<?> serializer, Deserializer<?> deserializer, JsonEngine gson,
                       TypeRef<?> type, AdapterFactory skipPast) {
        this.serializer = (ValueSerializer<T>) serializer;
        this.deserializer = (Deserializer<T>) deserializer;
        this.gson = gson;
        this.type = (TypeRef<T>) type;
    }

    private final Context context = new Context();

    private TypeAdapter<T> delegate() {
        return gson.getAdapter(new TypeToken<T>(type.getType()));
    }

    @Override
    public void write(JsonWriter2 out, T value) throws IOException {
        if (serializer == null) {
            delegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            JsonIo.writeTree(serializer.serialize(value, type.getType(), context), out);
        }
    }

    @Override
    public T read(JsonReader2 in) throws IOException {
        if (deserializer == null) {
            return delegate().read(in);
        }
        JsonElement tree = JsonIo.readTree(in);
        return tree instanceof JsonNull ? null : deserializer.deserialize(tree, type.getType(), context);
    }

    private final class Context implements SerializeContext, DeserializationContext {
        @Override
        @SuppressWarnings("unchecked")
        public JsonTreeElement serialize(Object src, Type typeOfSrc) {
            StringWriter text = new StringWriter();
            JsonWriter2 writer = new JsonWriter2(text);
            writer.writer.setSerializeNulls(false);
            try {
                ((TypeAdapter<Object>) gson.getAdapter(TypeToken.get(typeOfSrc))).write(writer, src);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            return new JsonTreeElement(com.google.gson.JsonParser.parseString(text.toString()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            if (!(json instanceof JsonTreeElement)) {
                return null;
            }
            try {
                return (R) gson.getAdapter(TypeToken.get(typeOfT))
                        .read(new JsonReader2(new StringReader(json.toString())));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
    }
}
