/*
 * Base activity that wraps its context for the app's selected language and chooses sensor or
 * portrait orientation from AppEnv.isPad. It routes startActivityForResult through a clipboard
 * guard. Activity.startActivity also ends in startActivityForResult, so plain launches pass
 * through the guard as well. The static hook may block the launch with a toast, let ClipboardHook
 * consume it, or fall through to superStartActivityForResult, which is the path to the platform
 * method.
 */
package com.gardatia.sandbox.app.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.language.LanguageManager;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import me.ele.lancet.base.annotations.Skip;

public class BaseActivity extends Activity {
    protected boolean mCreated;
    protected int mOrientation;

    static {
        Covode.recordClassIndex(190573);
    }

    /**
     * With checking off, the launch goes ahead unchanged. If pasting to external apps is
     * disallowed and the target is external, a toast is shown and nothing is launched. Otherwise
     * ClipboardHook returns true to consume the launch, and isExternalTarget is evaluated a second
     * time for that call.
     */
    @Skip({"com.norriren.component.safemode.v1.ui.SafeModeActivity", "androidx.appcompat.app.AppCompatActivity"})
    public static void hookStartActivityForResult(BaseActivity activity, Intent intent, int requestCode, Bundle options) {
        if (!ClipboardGuard.isCheckEnabled()) {
            activity.superStartActivityForResult(intent, requestCode, options);
            return;
        }
        if (!ClipboardGuard.isPasteToExternalAppAllowed() && ClipboardGuard.isExternalTarget(activity, intent)) {
            UDToast.show((Context) activity, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }

        if (ClipboardHook.interceptStartActivity(ClipboardGuard.isExternalTarget(activity, intent), intent, activity))
            return;
        activity.superStartActivityForResult(intent, requestCode, options);
    }

    /**
     * Lets the static hook reach Activity's own startActivityForResult. Calling the overridden
     * method instead would re-enter the hook endlessly.
     */
    public void superStartActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super, so resources the activity resolves use the language
        // from LanguageManager.
        Context localized = LanguageManager.getInstance().getContextWrapper().wrap(newBase);
        super.attachBaseContext(localized);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppEnv.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // mCreated is set last, so it becomes true only after orientation and mOrientation are in
        // place.
        this.mOrientation = this.getResources().getConfiguration().orientation;
        this.mCreated = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        BaseActivity.hookStartActivityForResult(this, intent, requestCode, options);
    }
}
