/*
 * Builds JSON adapters for ordinary classes by reflection. create rejects primitive types, and
 * then getBoundFields walks the class and each superclass up to Object. It keeps the fields the
 * Excluder allows in at least one direction, resolves their generic types against the concrete
 * type and maps every JSON name to a BoundField from createBoundField. ReflectiveAdapter then uses
 * that name map: read creates an instance through the ValueProvider and fills the matching fields,
 * and write emits the serializable fields in map order. Names come from SerializedName2 or the
 * FieldNamingPolicy, and per-field adapters come from JsonAdapter or the Gson2 context.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory{
    public final ReflectionAccessor reflectionAccessor = ReflectionAccessor.getInstance();

    public final ConstructorConstructor constructorConstructor;
    public final FieldNamingPolicy fieldNamingPolicy;
    public final Excluder excluder;
    public final AnnotatedAdapterFactory jsonAdapterFactory;

    static {
        Covode.recordClassIndex(192170);
    }

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingPolicy fieldNamingPolicy,
                                        Excluder excluder, AnnotatedAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * serialize true asks about writing and false about reading; a field is kept only if neither
     * its declared type nor the field itself is excluded for that direction.
     */
    public boolean isIncluded(Field member, boolean serialize) {
        return passesExcluder(member, serialize, excluder);
    }

    public static boolean passesExcluder(Field member, boolean serialize, Excluder excluder) {
        if (excluder.excludeClass(member.getType(), serialize)
                || excluder.excludeField(member, serialize)) {
            return false;
        }

        return true;
    }

    /**
     * Returns a list of field names for {@code f}.
     */
    public final List<String> getFieldNames(Field f) {
        // Without SerializedName2, the naming policy supplies the single name. With it, the
        // annotation value comes first and the alternates follow, so value "id" with alternate
        // "ID" gives [id, ID].
        SerializedName2 annotation = f.getAnnotation(SerializedName2.class);
        if (annotation == null) {
            String name = fieldNamingPolicy.translateName(f);
            return Collections.singletonList(name);
        }

        String serializedName = annotation.value();
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(serializedName);
        }

        List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
        fieldNames.add(serializedName);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }


    @Override
    public <T> TypeAdapter<T> create(final Gson2 gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        // Primitive classes such as int.class fail this check because Object is not assignable
        // from them, so null is returned for them.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ValueProvider<T> constructor = constructorConstructor.get(type);
        return new ReflectiveAdapter<>(constructor, getBoundFields(gson, type, raw));
    }

    public final Map<String, BoundField> getBoundFields(Gson2 context, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // An interface has no instance fields to bind, so it gets an empty map.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        // The declared fields of the class come first and those of each superclass after, so the
        // LinkedHashMap keeps subclass fields ahead of inherited ones in write order.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = isIncluded(field, true);
                boolean deserialize = isIncluded(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                reflectionAccessor.makeAccessible(field);
                // Resolving against the current type replaces a type variable with its argument;
                // for example, a field of type T in Box<T>, seen through Box<String>, resolves to
                // String.
                Type fieldType = GsonTypes.resolve(type.getType(), raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Alternate names take part only in reading: for [id, ID], the id entry
                    // serializes and the ID entry does not.
                    if (i != 0) serialize = false; // only serialize the default name
                    BoundField boundField =
                            createBoundField(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
                    BoundField replaced = result.put(name, boundField);
                    // previous keeps the first entry displaced by this field's names, so a name
                    // already taken by this field or by an earlier one, including a subclass
                    // field, makes the whole lookup fail.
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass with its type arguments resolved from the current type, so
            // generic fields declared higher up are resolved as well.
            type = TypeToken.get(GsonTypes.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    public final BoundField createBoundField(
            final Gson2 context, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // isPrimitive is used in readField to avoid assigning null to a primitive field.
        final boolean isPrimitive = Primitives.isPrimitive((Type)fieldType.getRawType());

        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> mapped = null;
        // A JsonAdapter annotation takes priority. When it yields no adapter, the context adapter
        // for the field type is used, and jsonAdapterPresent records which case applied.
        if (annotation != null) {
            mapped = jsonAdapterFactory.createAdapter(constructorConstructor, context, fieldType, annotation);
        }
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) {
            mapped = context.getAdapter(fieldType);
        }

        final TypeAdapter<?> typeAdapter = mapped;
        return new BoundField(name, serialize, deserialize) {
            static {
                Covode.recordClassIndex(192171);
            }

            // Writes only names flagged as serialized, and skips a field whose value is the very
            // object being written, such as a node whose field references the node itself.
            @Override public boolean shouldWrite(Object value) throws IOException, IllegalAccessException {
                if (!serialized){
                    return false;
                }

                Object fieldValue = field.get(value);

                return fieldValue != value;
            }
            @Override public void writeField(JsonWriter2 writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // An annotation adapter is used as it is; otherwise the context adapter is wrapped
                // in RuntimeTypeAdapter together with the declared field type.
                TypeAdapter t =
                        jsonAdapterPresent ? typeAdapter
                                : new RuntimeTypeAdapter(context, typeAdapter, fieldType.getType());
                t.write(writer, fieldValue);
            }
            @Override public void readField(JsonReader2 reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                // A JSON null is never set on a primitive field, which keeps its current value;
                // Field.set throws when given null for a primitive.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
        };
    }

    /**
     * Binds one JSON name to one field; serialized and deserialized say which directions that name
     * takes part in.
     */
    public abstract static class BoundField {
        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        static {
            Covode.recordClassIndex(192173);
        }

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
        public abstract boolean shouldWrite(Object value) throws IOException, IllegalAccessException;
        public abstract void writeField(JsonWriter2 writer, Object value) throws IOException, IllegalAccessException;
        public abstract void readField(JsonReader2 reader, Object value) throws IOException, IllegalAccessException;
    }

    public static final class ReflectiveAdapter<T> extends TypeAdapter<T> {
        public final ValueProvider<T> instanceCreator;
        public final Map<String, BoundField> boundFields;

        static {
            Covode.recordClassIndex(192172);
        }

        public ReflectiveAdapter(ValueProvider<T> instanceCreator, Map<String, BoundField> boundFields) {
            this.instanceCreator = instanceCreator;
            this.boundFields = boundFields;
        }

        @Override public T read(JsonReader2 in) throws IOException {
            if (in.peek() == JsonToken2.NULL) {
                in.nextNull();
                return null;
            }

            // The instance is created before any member is read, so fields absent from the JSON
            // keep whatever the ValueProvider gave them.
            T instance = instanceCreator.provide();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names and names kept only for writing are passed over with
                    // skipValue, which also consumes nested values.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Malformed structure surfaces as SdpException. Access failures are not expected
                // after makeAccessible, so they become an AssertionError.
                throw new SdpException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override public void write(JsonWriter2 out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                // Iteration follows the bound-field map order, and the alternate-name entries are
                // skipped because their serialized flag is false.
                for (BoundField boundField : boundFields.values()) {
                    if (boundField.shouldWrite(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
