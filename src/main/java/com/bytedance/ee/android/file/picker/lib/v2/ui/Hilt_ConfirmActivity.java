/*
 * Abstract activity base that wires Hilt injection into the ConfirmActivity it casts itself to.
 * The constructor registers a listener so that inject runs once the activity's context becomes
 * available. inject gets the activity component through a lazily created component manager, casts
 * it to ConfirmActivityComponent and injects this activity at most once. ViewModels created
 * through the default factory also pass through Hilt's activity factory.
 */
package com.bytedance.ee.android.file.picker.lib.v2.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ConfirmActivity extends BaseFragmentActivity implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so that a manager created under the lock is fully visible to threads that
   * read it outside the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject run only once per instance; this is a plain field, not guarded by the lock.
   */
  private boolean injected = false;

  static {
    Covode.recordClassIndex(7736);
  }

  Hilt_ConfirmActivity() {
    // The listener is registered in the constructor so that it is in place before the activity's
    // context becomes available.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      static {
        Covode.recordClassIndex(7737);
      }

      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check skips the lock once the manager exists, and the inner check stops two
    // threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager. Subclasses can override this method to provide a custom
   * component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass's default factory in Hilt's activity-level factory, which is given that
    // factory along with this activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injection runs, so if injection throws, a later call will not try
      // again.
      injected = true;
      ((ConfirmActivityComponent) generatedComponent()).inject(UnsafeCasts.<ConfirmActivity>unsafeCast(this));
    }
  }
}
