// Stand-in for the Lynx engine's bridge callback (relocated here as com.zenlafen.react.bridge),
// which no registry serves: how a native UI method answers a template's call (code, then data).
package com.zenlafen.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
