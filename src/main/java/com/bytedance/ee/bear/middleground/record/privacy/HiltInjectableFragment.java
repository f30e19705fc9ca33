/*
 * Base fragment that gives its subclass Hilt-style member injection. On the first attach it wraps
 * the host context in a fragment-scoped ContextWrapper, then runs inject(), which asks the
 * DwarfComponentProvider component for a PrivacyFragmentComponent and injects this fragment as a
 * PrivacySettingsFragment. getContext and onGetLayoutInflater hand out wrapped contexts. The
 * default ViewModel factory is built from the same component. Both the wrapper and the injected
 * flag are set once and kept for the fragment's lifetime.
 */
package com.bytedance.ee.bear.middleground.record.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.facade.common.BaseFragment2;

import dagger.hilt.android.dwarf.DwarfComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltInjectableFragment extends BaseFragment2 {
    /**
     * Built lazily from super.getContext() and never reset, so later calls reuse the first
     * wrapper.
     */
    private ContextWrapper contextWrapper;
    /**
     * Both onAttach overloads call inject(), so this flag limits injection to one run.
     */
    private boolean injected;

    static {
        Covode.recordClassIndex(25854);
    }

    @Override
    public Context getContext() {
        // Returns null only while there is neither a host context nor a wrapper. Once the wrapper
        // exists it is returned, even after the fragment detaches.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory(), ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach the wrapper is still null, so the check passes. Later attaches must
        // come from the same Activity that the wrapper was built around.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PrivacyFragmentComponent) ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent()).injectInto((PrivacySettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
