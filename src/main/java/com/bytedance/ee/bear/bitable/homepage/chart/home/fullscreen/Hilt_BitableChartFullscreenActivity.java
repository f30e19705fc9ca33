package com.bytedance.ee.bear.bitable.homepage.chart.home.fullscreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.bitable.homepage.BitableHomepageBaseActivity;

import dagger.hilt.android.dwarf.DwarfComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BitableChartFullscreenActivity extends BitableHomepageBaseActivity {
    private boolean injected;

    Hilt_BitableChartFullscreenActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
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
            ((BitableChartFullscreenActivityInjector) generatedComponent).inject(UnsafeCasts.<BitableChartFullscreenActivity>unsafeCast(this));
        }
    }
}
