/*
 * Reads any JSON value into plain Java objects and writes arbitrary objects by handing them to the
 * adapter for their runtime class. FACTORY supplies this adapter only when the requested type is
 * exactly Object. Reading recurses through nested arrays and objects, building lists and
 * LinkedTreeMap instances.
 */
package com.gardatia.sdp.proguard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UntypedObjectAdapter extends TypeAdapter<Object> {

  public static final TypeAdapterFactory FACTORY =
      new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson2 gson2, TypeToken<T> type) {
          // Returns null for every other type, including any class whose raw type is not exactly
          // Object.
          if (type.getRawType() == Object.class) {
            return (TypeAdapter<T>) new UntypedObjectAdapter(gson2);
          }
          return null;
        }
      };

  public final Gson2 gson;

  public UntypedObjectAdapter(Gson2 gson2) {
    this.gson = gson2;
  }

  @Override
  public Object read(JsonReader2 in) throws IOException {
    JsonToken2 token = in.peek();
    switch (token) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        in.beginArray();
        while (in.hasNext()) {
          list.add(read(in));
        }
        in.endArray();
        return list;

      case BEGIN_OBJECT:
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
        in.beginObject();
        while (in.hasNext()) {
          // Map.put keeps only the last value for a repeated name, so {"a":1,"a":2} reads as
          // a=2.0.
          map.put(in.nextName(), read(in));
        }
        in.endObject();
        return map;

      case STRING:
        return in.nextString();

      case NUMBER:
        // Every number becomes a Double, so 42 reads as 42.0 and integers beyond 2^53 lose
        // precision.
        return in.nextDouble();

      case BOOLEAN:
        return in.nextBoolean();

      case NULL:
        in.nextNull();
        return null;

      default:
        throw new IllegalStateException();
    }
  }

  @Override
  public void write(JsonWriter2 out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
    // A plain Object maps back to this adapter; writing {} here stops write from calling itself
    // forever.
    if (typeAdapter instanceof UntypedObjectAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }

    typeAdapter.write(out, value);
  }
}
