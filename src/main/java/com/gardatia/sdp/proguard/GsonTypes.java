package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * Resolves a member's type against the type that declares it, through Gson.
 */
public final class GsonTypes {
    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        return com.google.gson.internal.$Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
