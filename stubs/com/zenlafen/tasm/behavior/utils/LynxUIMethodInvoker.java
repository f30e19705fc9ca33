// Stand-in for the Lynx engine's UI method dispatch (com.zenlafen.tasm.behavior.utils), which no
// registry serves: a template's call of a native UI's method, by name.
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;

public interface LynxUIMethodInvoker<T> {
    void invoke(T ui, String method, ReadableMap params, Callback callback);
}
