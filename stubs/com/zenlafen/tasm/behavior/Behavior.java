// Stand-in for the Lynx engine's UI registration (com.zenlafen.tasm.behavior), which no registry
// serves: a template tag and how to build its native UI.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.ui.LynxUI;

public abstract class Behavior {
    private final String name;

    public Behavior(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract LynxUI<?> createUI(LynxContext context);
}
