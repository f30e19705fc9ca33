// Stand-in for the Lynx engine's UI context (com.zenlafen.tasm.behavior), which no registry serves:
// the context the engine builds its native UIs in.
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;

public class LynxContext extends ContextWrapper {
    public LynxContext(Context base) {
        super(base);
    }

    public Context getContext() {
        return getBaseContext();
    }
}
