// Stand-in for the app's fork of Hilt (dagger.hilt.android.dwarf), which no registry serves. Hilt's
// build plugin generates each host's component; here each part registers, at start, a factory that
// makes the component of a host class (an object implementing that host's injector interface, and
// the view model map when the host's view models are injected). A host gets one component, made on
// first use and dropped when the host is destroyed. The factory of the nearest registered
// superclass serves a host.
package dagger.hilt.android.dwarf;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class DwarfComponents {
    private static final Map<Class<?>, Function<Object, ?>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<Object, Object> COMPONENTS = new WeakHashMap<>();

    private DwarfComponents() {
    }

    public static <H> void register(Class<H> hostClass, Function<? super H, ?> factory) {
        FACTORIES.put(hostClass, host -> factory.apply(hostClass.cast(host)));
    }

    /**
     * The host's component, made by the registered factory on first use.
     *
     * @throws IllegalStateException when no factory is registered for the host's class.
     */
    public static Object of(Object host) {
        synchronized (COMPONENTS) {
            Object component = COMPONENTS.get(host);
            if (component != null) {
                return component;
            }
        }
        Function<Object, ?> factory = null;
        for (Class<?> type = host.getClass(); type != null && factory == null; type = type.getSuperclass()) {
            factory = FACTORIES.get(type);
        }
        if (factory == null) {
            throw new IllegalStateException("No component registered for " + host.getClass().getName());
        }
        Object component = factory.apply(host);
        synchronized (COMPONENTS) {
            COMPONENTS.put(host, component);
        }
        if (host instanceof LifecycleOwner) {
            ((LifecycleOwner) host).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (COMPONENTS) {
                        COMPONENTS.remove(host);
                    }
                }
            });
        }
        return component;
    }
}
