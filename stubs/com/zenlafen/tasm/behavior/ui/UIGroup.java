// Stand-in for the Lynx engine's UI with children (com.zenlafen.tasm.behavior.ui), which no
// registry serves: its view is drawn by the engine; afterDispatchDraw runs once the children are
// drawn when the view is an AndroidView.
package com.zenlafen.tasm.behavior.ui;

import android.graphics.Canvas;
import android.view.ViewGroup;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.view.AndroidView;

public abstract class UIGroup<T extends ViewGroup> extends LynxUI<T> {
    protected UIGroup(LynxContext context) {
        super(context);
    }

    @Override
    public T getView() {
        T view = super.getView();
        if (view instanceof AndroidView) {
            ((AndroidView) view).setDrawListener(this::afterDispatchDraw);
        }
        return view;
    }

    public void afterDispatchDraw(Canvas canvas) {
    }
}
