/*
 * Injects NotificationSettingsItemActivity's dependencies once a context is available. The
 * constructor registers a context-available listener that calls inject. inject casts this activity
 * to DwarfComponentProvider, takes its component, casts that to NotificationSettingsItemInjector
 * and passes the activity to it. The same component is given to DefaultViewModelFactories, so
 * ViewModels come from the injected graph.
 */
package com.ss.android.lark.notification.setting.impl.setting.notification_item;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;

import dagger.hilt.android.dwarf.DwarfComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_NotificationSettingsItemActivity extends BaseFragmentActivity {
    /**
     * Set before the component's inject call, so injection runs at most once per instance, even if
     * the listener fires again or a subclass calls inject.
     */
    private boolean injected;

    static {
        Covode.recordClassIndex(132747);
    }

    Hilt_NotificationSettingsItemActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor, so it is in place before the activity gets a context.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            static {
                Covode.recordClassIndex(132748);
            }

            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory(),
                UnsafeCasts.<DwarfComponentProvider>unsafeCast(this).provideComponent()
        );
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            Object generatedComponent = UnsafeCasts.<DwarfComponentProvider>unsafeCast(this).provideComponent();
            ((NotificationSettingsItemInjector) generatedComponent).inject(UnsafeCasts.<NotificationSettingsItemActivity>unsafeCast(this));
        }
    }
}
