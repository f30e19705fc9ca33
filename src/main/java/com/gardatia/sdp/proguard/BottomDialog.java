/*
 * Dialog that shows bottom_dialog_layout under the bottom_dialog_bg_style theme, placed in the
 * middle of the screen, and dismissed by a back press or by a touch outside it.
 */
package com.gardatia.sdp.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;

public class BottomDialog extends Dialog {
    static {
        Covode.recordClassIndex(192046);
    }
    /**
     * Gravity CENTER with MATCH_PARENT width and WRAP_CONTENT height gives a full-width panel
     * centred vertically. onCreate calls this after setContentView.
     */
    public final void centerWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog_bg_style);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_layout);
        centerWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
