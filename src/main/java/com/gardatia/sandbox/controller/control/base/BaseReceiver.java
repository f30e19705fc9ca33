/*
 * Turns Android broadcasts into observer notifications: subclasses add IntentFilters and implement
 * handleIntent, which receives every matching Intent and can notify observers. One
 * BroadcastReceiver is registered for each stored filter when observers appear and unregistered
 * when the count falls to zero, so broadcasts are only received while something observes them.
 */
package com.gardatia.sandbox.controller.control.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiver extends ActionObservable {

  protected final Context context;
  /**
   * Guards against registering the receiver twice or unregistering it when it is not registered;
   * it is changed only inside the synchronized blocks below.
   */
  private boolean isRegistered;
  private final BroadcastReceiver receiver;
  private final List<IntentFilter> filterList;

  static {
    Covode.recordClassIndex(191062);
  }

  protected abstract void handleIntent(Intent intent);

  public BaseReceiver(Context context) {
    this.context = context;
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        handleIntent(intent);
      }
    };
    filterList = new ArrayList<>();
  }

  private void registerSelf() {
    if (isRegistered) return;
    if (UUSandboxLog.DEBUG) UUSandboxLog.a("BaseReceiver", "registerSelf:" + getClass().getSimpleName());
    for (IntentFilter filter : filterList){
      AppEnv.registerReceiver(context, receiver, filter, Context.RECEIVER_EXPORTED);
    }
    isRegistered = true;
  }

  private void unRegisterSelf() {
    if (!isRegistered) return;
    if (UUSandboxLog.DEBUG) UUSandboxLog.a("BaseReceiver", "unregisterSelf:" + getClass().getSimpleName());
    isRegistered = false;
    context.unregisterReceiver(receiver);
  }

  /**
   * Filters should be added before the first observer, since registerSelf reads the list only when
   * it registers and a filter added afterwards is not registered.
   */
  public void addFilter(IntentFilter filter){
    filterList.add(filter);
  }

  // The receiver is registered with the first observer and unregistered with the last one
  @Override
  public void addObserver(ActionObserver observer) {
    super.addObserver(observer);
    // Any add that leaves observers registers if not yet registered. The count is checked again
    // under this object's lock because another thread may add or remove in between.
    if (getObserverCount() >= 1) {
      synchronized (this) {
        if (getObserverCount() >= 1) {
          registerSelf();
        }
      }
    }
  }

  @Override
  public void deleteObserver(ActionObserver observer) {
    super.deleteObserver(observer);
    // Mirrors addObserver: the receiver is unregistered only when the last observer leaves, and
    // the count is checked again under the lock.
    if (getObserverCount() == 0) {
      synchronized (this) {
        if (getObserverCount() == 0) {
          unRegisterSelf();
        }
      }
    }
  }

  @Override
  public void deleteObservers() {
    super.deleteObservers();
    // After clearing, the count is zero unless another thread added an observer in between, in
    // which case the receiver stays registered.
    if (getObserverCount() == 0) {
      synchronized (this) {
        if (getObserverCount() == 0) {
          unRegisterSelf();
        }
      }
    }
  }
}
