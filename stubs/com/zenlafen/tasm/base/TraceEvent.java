// Stand-in for the Lynx engine's trace sections (com.zenlafen.tasm.base), which no registry
// serves: they go to the system trace.
package com.zenlafen.tasm.base;

public final class TraceEvent {
    private TraceEvent() {
    }

    public static void beginSection(String name) {
        android.os.Trace.beginSection(name);
    }

    public static void endSection(String name) {
        android.os.Trace.endSection();
    }
}
