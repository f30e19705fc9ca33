/*
 * Base for receivers of ActionObservable events; subclasses implement update, and the handler set
 * by onCreate decides whether delivery happens directly or by a post to its looper. Managed
 * observers get nothing until onCreate has given them a handler, and onDestroy asks actionManager
 * to unregister this observer.
 */
package com.gardatia.sandbox.controller.control.base;

import android.os.Handler;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.action.ActionManager;

public abstract class ActionObserver {

  private boolean isManaged;
  /**
   * Volatile because it is written by onCreate and read in postSingleEvent on whichever thread
   * notifies.
   */
  public volatile Handler handler;
  protected final ActionManager actionManager;

  static {
    Covode.recordClassIndex(191059);
  }

  protected ActionObserver(ActionManager actionManager) {
    this.actionManager = actionManager;
    this.isManaged = true;
  }

  protected ActionObserver(ActionManager actionManager, boolean isManaged) {
    this.actionManager = actionManager;
    this.isManaged = isManaged;
  }

  public boolean isManaged() {
    return isManaged;
  }

  public void onCreate(Handler handler) {
    this.handler = handler;
  }

  public void onDestroy() {
    actionManager.unRegisterAll(this);
  }

  public abstract void update(ActionObservable obj, Object event);
}
