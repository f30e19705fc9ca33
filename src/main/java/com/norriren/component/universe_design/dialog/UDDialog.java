package com.norriren.component.universe_design.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The dialog that the UD dialog builders build.
 */
public class UDDialog extends Dialog {

    public UDDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
