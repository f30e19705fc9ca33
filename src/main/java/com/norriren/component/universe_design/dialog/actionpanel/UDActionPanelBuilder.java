package com.norriren.component.universe_design.dialog.actionpanel;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.norriren.component.universe_design.dialog.UDBaseListDialogBuilder;

/**
 * Builds an action panel: a list of actions in a sheet across the bottom of the screen, with its
 * buttons (such as cancel) below them.
 */
public class UDActionPanelBuilder extends UDBaseListDialogBuilder<UDActionPanelBuilder> {

    public UDActionPanelBuilder(Context context) {
        super(context);
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
