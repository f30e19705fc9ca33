/*
 * Acts as a pass-through: when started with the shortcut action and a non-empty launcher_app
 * extra, it hands that value to InstallUtils.startApp. It always finishes itself, because the
 * finally block runs even after the early return or an exception. onStop goes through the static
 * enterTransitionOnStop helper, which calls back into superOnStop so the framework onStop still
 * runs before the pre-draw flush.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.gardatia.sandbox.controller.utility.InstallUtils;

public class ShortCutActivity extends BaseActivity {
    private final static String TAG = ShortCutActivity.class.getSimpleName();

    static {
        Covode.recordClassIndex(191536);
    }

    // Stops the activity, then flushes pending pre-draw listeners while the enter-transition optimizer is active.
    public static void enterTransitionOnStop(ShortCutActivity activity) {
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Lets the static helper reach the framework onStop; onStop must not also call super, or the
     * framework stop would run twice.
     */
    public void superOnStop() {
        super.onStop();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is caught like any other, and the activity still finishes.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Intent intent = getIntent();
            if ("com.gardatia.sandbox.action.SHORTCUT".equals(intent.getAction())) {
                // getExtras() returns null when the intent has no extras; the resulting exception
                // is printed and the activity just finishes.
                String app = intent.getExtras().getString("launcher_app");
                if(!TextUtils.isEmpty(app)) {
                    InstallUtils.startApp(this, app);
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    @Override
    protected void onStop() {
        enterTransitionOnStop(this);
    }
}
