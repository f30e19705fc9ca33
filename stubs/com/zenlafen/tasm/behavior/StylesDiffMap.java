// Stand-in for the Lynx engine's property changes (com.zenlafen.tasm.behavior), which no registry
// serves: the new values of a UI's template properties.
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.ReadableMap;

public class StylesDiffMap {
    public final ReadableMap mBackingMap;

    public StylesDiffMap(ReadableMap backingMap) {
        mBackingMap = backingMap;
    }

    public Object get(String name) {
        return mBackingMap.toHashMap().get(name);
    }
}
