// Stand-in for the Claymore service loader (com.bytedance.i18n.claymore), which no registry serves.
// The app lists its services in com.ss.android.lark.ClaymoreHelper_379189486: a map from each
// service interface's name to the names of its implementations. The loader reads that map once
// and keeps one instance of each implementation it hands out; a Kotlin object is used as it is.
package com.bytedance.i18n.claymore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClaymoreServiceLoader {
    private static final String HELPER = "com.ss.android.lark.ClaymoreHelper_379189486";
    private static final Map<String, Object> INSTANCES = new HashMap<>();
    private static Map<String, Set<String>> sImpls;

    private ClaymoreServiceLoader() {
    }

    /**
     * The first listed implementation of the service, or null when the map lists none.
     */
    public static synchronized <T> T loadFirst(Class<T> service) {
        Set<String> names = impls().get(service.getName());
        if (names != null) {
            for (String name : names) {
                Object instance = instance(name);
                if (service.isInstance(instance)) {
                    return service.cast(instance);
                }
            }
        }
        return null;
    }

    /**
     * Every listed implementation of the service that is part of this build.
     */
    public static synchronized <T> List<T> loadAll(Class<T> service) {
        List<T> all = new ArrayList<>();
        Set<String> names = impls().get(service.getName());
        if (names != null) {
            for (String name : names) {
                Object instance = instance(name);
                if (service.isInstance(instance)) {
                    all.add(service.cast(instance));
                }
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<String>> impls() {
        if (sImpls == null) {
            try {
                sImpls = (Map<String, Set<String>>) Class.forName(HELPER)
                        .getMethod("getInterfaceImplsMap").invoke(null);
            } catch (ClassNotFoundException e) {
                sImpls = Collections.emptyMap();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + HELPER, e);
            }
        }
        return sImpls;
    }

    private static Object instance(String name) {
        Object instance = INSTANCES.get(name);
        if (instance == null) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException notInThisBuild) {
                // A listed implementation that is not part of this build is passed over.
                return null;
            }
            try {
                try {
                    Field object = type.getField("INSTANCE");
                    instance = object.get(null);
                } catch (NoSuchFieldException notObject) {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
            INSTANCES.put(name, instance);
        }
        return instance;
    }
}
