package com.gardatia.sandbox.app.applock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gardatia.sandbox.app.applock.common.ApplockStyleInternal;

/**
 * The full-screen dialog that covers the app while it is locked. Lock type 4 (the customized
 * lock) shows CustomizedLockView, which hands unlocking to the control app; the other types show
 * LockView with its gesture, fingerprint or digital code input. It cannot be cancelled.
 */
public class LockDialog extends Dialog {
    /** The activity the dialog covers. */
    public final Context curContext;
    private final ApplockStyleInternal style;
    private final CustomizedLockView.LockViewListener listener;
    private final boolean showQuit;
    private View lockView;

    public LockDialog(Context context, int type, ApplockStyleInternal style,
                      CustomizedLockView.LockViewListener listener, boolean showQuit) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.curContext = context;
        this.style = style;
        this.listener = listener;
        this.showQuit = showQuit;
        setCancelable(false);
        resetView(type);
    }

    /** Shows the lock of this type in place of the current one. */
    public void resetView(int type) {
        lockView = type == 4
                ? new CustomizedLockView(curContext, null, listener, showQuit)
                : new LockView(curContext, type, style, this);
        setContentView(lockView);
    }

    /** The control app's answer to an unlock request of the customized lock. */
    public void onAuthResult(boolean success) {
        if (lockView instanceof BaseLockView) {
            ((BaseLockView) lockView).onAuthResult(success);
        }
    }
}
