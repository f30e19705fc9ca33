package com.gardatia.sdp.proguard;

import java.lang.reflect.Constructor;

/**
 * Makes instances through a type's no-argument constructor, made accessible.
 */
public final class ConstructorConstructor implements ConstructorProvider {
    public <T> ValueProvider<T> get(TypeToken<T> type) {
        final Instance<T> instance = constructorFor(type);
        return new ValueProvider<T>() {
            @Override
            public T provide() {
                return instance.construct();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Instance<T> constructorFor(TypeRef<T> type) {
        final Class<? super T> raw = type.getRawType();
        return new Instance<T>() {
            @Override
            public T construct() {
                try {
                    Constructor<? super T> constructor = raw.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance();
                } catch (Exception e) {
                    throw new BaseException("Unable to create " + raw, e);
                }
            }
        };
    }
}
