package com.ss.android.lark.monitor.b;

import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.List;
import java.util.Map;

/** Short-named big-collection check; hands on to {@link BigCollectionDetectHook}. */
public final class b_2 {
    private b_2() {
    }

    public static void a(List<?> list, Map<?, ?> map) {
        BigCollectionDetectHook.detect(list, map);
    }
}
