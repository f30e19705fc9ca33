package com.ss.android.lark.notification.setting.impl.setting.alive;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

import dagger.hilt.android.dwarf.DwarfComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationAliveActivity extends BaseFragmentActivity {
    private boolean injected;

    Hilt_NotificationAliveActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits until the activity has a context, because the component comes from this
        // activity through DwarfComponentProvider.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models get a factory backed by this activity's component; the default factory from
        // super is passed in as well.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory(),
                UnsafeCasts.<DwarfComponentProvider>unsafeCast(this).provideComponent()
        );
    }

    protected void inject() {
        // The flag makes injection run once, even if the context-available callback and a direct
        // call both reach here.
        if (!injected) {
            injected = true;
            Object generatedComponent = UnsafeCasts.<DwarfComponentProvider>unsafeCast(this).provideComponent();
            ((NotificationAliveActivityInjector) generatedComponent).inject(UnsafeCasts.<NotificationAliveActivity>unsafeCast(this));
        }
    }
}
