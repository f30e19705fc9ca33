package com.norriren.component.universe_design.dialog;

import android.content.Context;

/**
 * Builds a centred dialog with a title, a message and action buttons.
 */
public class UDDialogBuilder extends UDBaseDialogBuilder<UDDialogBuilder> {

    public UDDialogBuilder(Context context) {
        super(context);
    }
}
