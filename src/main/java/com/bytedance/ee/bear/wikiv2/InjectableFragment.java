/*
 * Base fragment that injects itself through a component on attach. Both onAttach variants first
 * build a context wrapper around the fragment's context. They then ask the DwarfComponentProvider
 * for a WikiFragmentComponent and inject this fragment as a WikiFragmentHost, at most once per
 * instance. getContext, the layout inflater and the default ViewModel factory go through the same
 * component machinery. Subclasses must therefore implement DwarfComponentProvider and
 * WikiFragmentHost, or the explicit casts throw.
 */
package com.bytedance.ee.bear.wikiv2;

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

public abstract class InjectableFragment extends BaseFragment2 {
    private ContextWrapper contextWrapper;
    /**
     * Set before injecting, so a second attach does not inject again.
     */
    private boolean injected;

    static {
        Covode.recordClassIndex(29199);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((WikiFragmentComponent) ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent()).inject((WikiFragmentHost) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching is accepted only for the activity the existing wrapper was built for; any
        // other activity fails the state check.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Each inflater gets a fresh wrapper around the inflater's own context, so inflated views
        // resolve through the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public Context getContext() {
        // Returns null only while there is no base context and no wrapper yet. The wrapper is
        // never cleared, so it is still returned after detach.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped together with the provided component, so ViewModels
        // created here can come from that component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory(), ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent());
    }
}
