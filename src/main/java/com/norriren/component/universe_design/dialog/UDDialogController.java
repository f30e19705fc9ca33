package com.norriren.component.universe_design.dialog;

import android.content.Context;
import android.view.View;

/**
 * Makes a dialog's own content, shown between its message and its action buttons.
 */
public abstract class UDDialogController {

    public abstract View onCreateContentView(Context context, UDDialog dialog);
}
