// Stand-in for the Lynx engine's read-only bridge map (relocated here as com.zenlafen.react.bridge),
// which no registry serves: the props and method parameters that the engine hands to a native UI,
// read as a map of names to values.
package com.zenlafen.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
