// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: the default view
// model factory of an injected activity or fragment. A view model named in the host component's
// view model map is made by the map's provider; any other goes to the host's own default factory.
// The component is the one given, or else the host's component (see com.ss.android.lark.passportc.dwarf.DwarfLocator).
package dagger.hilt.android.internal.lifecycle;

import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;


import java.util.Map;

import javax.inject.Provider;

public final class DefaultViewModelFactories {
    /**
     * Implemented by a component whose host has injected view models: each view model's class
     * name, mapped to the provider that makes it.
     */
    public interface ViewModelEntryPoint {
        Map<String, Provider<ViewModel>> getHiltViewModelMap();
    }

    private DefaultViewModelFactories() {
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return new HiltFactory(activity, null, delegateFactory);
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory, Object component) {
        return new HiltFactory(activity, component, delegateFactory);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        return new HiltFactory(fragment, null, delegateFactory);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment,
            ViewModelProvider.Factory delegateFactory, Object component) {
        return new HiltFactory(fragment, component, delegateFactory);
    }

    private static final class HiltFactory implements ViewModelProvider.Factory {
        private final Object host;
        private final Object component;
        private final ViewModelProvider.Factory delegate;

        HiltFactory(Object host, Object component, ViewModelProvider.Factory delegate) {
            this.host = host;
            this.component = component;
            this.delegate = delegate;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Provider<ViewModel> provider = provider(modelClass);
            return provider != null ? modelClass.cast(provider.get()) : delegate.create(modelClass);
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            Provider<ViewModel> provider = provider(modelClass);
            return provider != null ? modelClass.cast(provider.get()) : delegate.create(modelClass, extras);
        }

        private Provider<ViewModel> provider(Class<?> modelClass) {
            Object owner = component != null ? component : DwarfLocator.componentOf(host);
            if (owner instanceof ViewModelEntryPoint) {
                return ((ViewModelEntryPoint) owner).getHiltViewModelMap().get(modelClass.getName());
            }
            // An injected view model (an @Inject constructor) is built by the app's locator.
            for (java.lang.reflect.Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
                if (constructor.isAnnotationPresent(javax.inject.Inject.class)) {
                    return () -> (ViewModel) DwarfLocator.locate(host, modelClass);
                }
            }
            return null;
        }
    }
}
