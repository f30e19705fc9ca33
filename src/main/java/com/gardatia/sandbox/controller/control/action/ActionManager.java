/*
 * Maps each event or receiver class to one shared instance created at construction, and routes
 * action creation and observer registration to that instance by class key. Callers pass a class
 * literal. create builds an action only when the mapped instance is a BaseEvent. register,
 * unRegister and unRegisterAll add or remove an ActionObserver on the matching observable, or on
 * all of them. Receiver instances get the Context passed to the constructor, and the set of keys
 * is fixed once construction ends.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;

import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionManager {
    /**
     * Wrapped as unmodifiable, so every lookup sees the same eleven instances for the whole life
     * of the manager.
     */
    private final Map<Class<? extends ActionObservable>, ActionObservable> obsvMap;


    public ActionManager(final Context context) {
        // An initial capacity of 12 with load factor 1.0 holds the eleven entries below without a
        // resize, since 11 stays under the threshold of 12 × 1.0 = 12.
        obsvMap = Collections.unmodifiableMap(new HashMap<Class<? extends ActionObservable>, ActionObservable>(12, 1.0f) {
            {
                put(LoginEvent.class, new LoginEvent());
                put(PackageIntentReceiver.class, new PackageIntentReceiver(context));
                put(PermissionEvent.class, new PermissionEvent());
                put(SandboxCfgEvent.class, new SandboxCfgEvent());
                put(NetChangeReceiver.class, new NetChangeReceiver(context));
                put(ScreenChangeReceiver.class, new ScreenChangeReceiver(context));
                put(BgChangeEvent.class, new BgChangeEvent());
                put(AppStartEvent.class, new AppStartEvent());
                put(TimeChangedEvent.class, new TimeChangedEvent());
                put(DownloadEvent.class, new DownloadEvent());
                put(DownloadCompleteReceiver.class, new DownloadCompleteReceiver(context));
            }
        });
    }

    public BaseEvent.Action create(Class<? extends ActionObservable> clz, Object... args) {
        ActionObservable actionObsv = obsvMap.get(clz);

        // A class missing from the map gives null, which fails instanceof just as a mapped
        // non-BaseEvent does, so both cases reach the exception.
        if (actionObsv instanceof BaseEvent) {
            return ((BaseEvent) actionObsv).create(args);
        }

        throw new IllegalArgumentException();
    }

    public void register(Class<? extends ActionObservable> clz, ActionObserver observer) {
        ActionObservable actionObsv = null;
        synchronized (this.obsvMap) {
            actionObsv = obsvMap.get(clz);
        }
        // An unknown class is rejected here, not silently ignored, so a wrong key surfaces at
        // once.
        if (actionObsv == null) {
            throw new IllegalArgumentException();
        }
        actionObsv.addObserver(observer);
    }

    public void unRegister(Class<? extends ActionObservable> clz, ActionObserver observer) {
        ActionObservable actionObsv = null;
        synchronized (this.obsvMap) {
            actionObsv = obsvMap.get(clz);
        }
        if (actionObsv == null) {
            throw new IllegalArgumentException();
        }
        actionObsv.deleteObserver(observer);
    }

    public void unRegisterAll(ActionObserver observer) {
        synchronized (this.obsvMap) {
            Collection<ActionObservable> actionObsvs = this.obsvMap.values();
            // Walks every mapped observable, so an observer registered on several classes is
            // removed from all of them in one call.
            for (ActionObservable actionObsv : actionObsvs) {
                actionObsv.deleteObserver(observer);
            }
        }
    }
}
