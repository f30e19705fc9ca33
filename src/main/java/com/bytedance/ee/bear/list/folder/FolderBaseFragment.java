/*
 * Serves as the base for a Hilt-injected fragment. It wraps the fragment's context in a
 * component-managed ContextWrapper, returns that wrapper from getContext and routes layout
 * inflation through a wrapped inflater. Each onAttach overload first calls super, so
 * super.getContext() is non-null, then creates the wrapper and then injects the fragment through
 * FolderFragmentComponent. The contextWrapper and injected fields carry this state across
 * attaches, so the wrapper is built once and injection happens at most once per instance.
 */
package com.bytedance.ee.bear.list.folder;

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

abstract class FolderBaseFragment extends BaseFragment2 {
    /**
     * This field is created lazily on the first attach and is never cleared, so later calls reuse
     * the same wrapper.
     */
    private ContextWrapper contextWrapper;
    /**
     * Both onAttach overloads call inject, and this flag stops a second injection.
     */
    private boolean injected = false;

    static {
        Covode.recordClassIndex(21791);
    }

    /**
     * This needs super.getContext() to be available, so it runs only after super.onAttach.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Injects this fragment through its Hilt component, only once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FolderFragmentComponent) ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent())
                    .inject((FolderFragmentInjectable) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach this returns null; once the wrapper exists it is returned even
        // if the base context is later gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models get a factory backed by the same Hilt component used for injection.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory(),
                ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a repeat attach, the activity behind the existing wrapper must be the one now passed
        // in, otherwise checkState throws IllegalStateException.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see a context tied to the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
