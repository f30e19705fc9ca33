/*
 * Hosts the Lynx debug preference screen. doOnCreate inflates the lynx_debug_tools XML, then
 * passes the resulting screen to a LynxToolsPreferences helper, whose init wires each entry. Back
 * presses go to the helper first, and onDestroy releases it, so doOnCreate must have run before
 * either.
 */
package com.bytedance.ee.bear.debug.lynxtools;

import android.os.Build;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.debug.BasePreferenceActivity;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;

public class LynxToolsActivity extends BasePreferenceActivity {

    /**
     * Created in doOnCreate and null until then.
     */
    private LynxToolsPreferences generalDebugInfo;

    static {
        Covode.recordClassIndex(14608);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lynx_debug_tools);
        generalDebugInfo = new LynxToolsPreferences(getPreferenceScreen(), this);
        generalDebugInfo.init();
    }

    @Override
    public void onBackPressed() {
        // A true result means the helper consumed the press; only a missing helper or a false
        // result falls through to the default back handling.
        if (generalDebugInfo == null || !generalDebugInfo.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        generalDebugInfo.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                this.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                // ignored: only a workaround for enter transition crashes
            }
        }
    }
}
