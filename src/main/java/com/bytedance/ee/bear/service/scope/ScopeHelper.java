package com.bytedance.ee.bear.service.scope;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** The work scope of a screen: work added to it is disposed when the screen is destroyed. */
public final class ScopeHelper {
    private ScopeHelper() {
    }

    public static Scope of(LifecycleOwner owner) {
        Scope scope = new Scope();
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                scope.disposables.dispose();
            }
        });
        return scope;
    }

    public static final class Scope {
        private final CompositeDisposable disposables = new CompositeDisposable();

        public void add(Disposable disposable) {
            disposables.add(disposable);
        }

        public boolean isDisposed() {
            return disposables.isDisposed();
        }
    }
}
