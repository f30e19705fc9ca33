// Stand-in for the Lynx engine's UI node (com.zenlafen.tasm.behavior.ui), which no registry serves:
// a node of a rendered template with its id, children and laid-out size. The engine itself (layout
// and rendering) is not in this build; the node's size is set by whoever lays it out.
package com.zenlafen.tasm.behavior.ui;

import com.zenlafen.tasm.behavior.LynxContext;

import java.util.ArrayList;
import java.util.List;

public abstract class LynxBaseUI {
    private final LynxContext context;
    private final List<LynxBaseUI> children = new ArrayList<>();
    private String idSelector;
    private int width;
    private int height;

    protected LynxBaseUI(LynxContext context) {
        this.context = context;
    }

    public LynxContext getLynxContext() {
        return context;
    }

    public String getIdSelector() {
        return idSelector;
    }

    public void setIdSelector(String idSelector) {
        this.idSelector = idSelector;
    }

    public List<LynxBaseUI> getChildren() {
        return children;
    }

    public void insertChild(LynxBaseUI child, int index) {
        children.add(index < 0 ? children.size() : index, child);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Lays the node out at the size, then tells it. */
    public void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;
        onLayoutUpdated();
    }

    public void onLayoutUpdated() {
    }
}
