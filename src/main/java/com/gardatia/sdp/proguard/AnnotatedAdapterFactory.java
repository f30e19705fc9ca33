/*
 * Builds value adapters for classes marked with AdapterBinding. create reads the annotation from
 * the target's raw class and hands it to createAdapter. createAdapter instantiates the
 * annotation's value class through the ConstructorProvider, then turns that object into a
 * ValueAdapter according to which interface it implements. A class without the annotation gives
 * null.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

/**
 * Creates adapters for types that carry an {@link AdapterBinding} annotation.
 */
  public final class AnnotatedAdapterFactory implements AdapterFactory {
    static {
        Covode.recordClassIndex(192029);
    }

    /**
     * Instantiates annotation value classes; create always passes this provider to createAdapter.
     */
    public final ConstructorProvider factoryRegistry;

    public AnnotatedAdapterFactory(ConstructorProvider factoryRegistry) {
      this.factoryRegistry = factoryRegistry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> ValueAdapter<T> create(JsonEngine gson, TypeRef<T> targetType) {
      // Create an adapter for the binding annotation, if present.
          Class<?> rawType = targetType.getRawType();
      // Only the raw class is inspected, so annotations on generic type arguments play no part.
      AdapterBinding annotation = rawType.getAnnotation(AdapterBinding.class);
      if (annotation == null) {
        return null;
      }
      return (ValueAdapter<T>) createAdapter(factoryRegistry, gson, targetType, annotation);
    }

    public ValueAdapter<?> createAdapter(ConstructorProvider constructorConstructor, JsonEngine gson,
        TypeRef<?> type, AdapterBinding annotation) {
      Object o = constructorConstructor.constructorFor(TypeRef.of(annotation.value()))
          .construct();
    
      ValueAdapter<?> typeAdapter;
      // Branch order decides mixed cases: an object that is both a ValueAdapter and an
      // AdapterFactory is used directly as the adapter, and its create is never called.
      if (o instanceof ValueAdapter) {
        typeAdapter = (ValueAdapter<?>) o;
      } else if (o instanceof AdapterFactory) {
        AdapterFactory factory = (AdapterFactory) o;
        typeAdapter = factory.create(gson, type);
      } else if (o instanceof ValueSerializer || o instanceof Deserializer) {
        // Either half may be null; for example, a class implementing only Deserializer gives a
        // TreeAdapter with a null serializer and the object as deserializer.
        ValueSerializer<?> serializer = o instanceof ValueSerializer
            ? (ValueSerializer<?>) o
            : null;
        Deserializer<?> deserializer = o instanceof Deserializer
            ? (Deserializer<?>) o
            : null;
        typeAdapter = new TreeAdapter<>(serializer, deserializer, gson, type, null);
      } else {
        throw new IllegalArgumentException("Invalid attempt to bind an instance of "
            + o.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value"
            + " must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
      }
      // typeAdapter can be null only from the AdapterFactory branch, since such a factory may
      // return null as create above does; the null-safe wrapper is applied only when the
      // annotation asks for it.
      if (typeAdapter != null && annotation.nullSafe()) {
        typeAdapter = typeAdapter.nullSafe();
      }
      return typeAdapter;
    }
  }
