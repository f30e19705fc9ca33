/*
 * Base activity for the sandbox views that sends every three-argument startActivityForResult call
 * through a clipboard-protection check before the platform launches anything. The override hands
 * the call to the static startActivityForResultGuarded. That method either blocks the launch with
 * a toast, lets ClipboardHook take it, or falls back to startActivityForResultOriginal, the only
 * path that reaches the superclass. Each activity also gets a wrapped base context, and onCreate
 * fixes its orientation.
 */
package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ContextWrapperUtil;
import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import me.ele.lancet.base.annotations.Skip;

public class BaseActivity extends Activity {
    static {
        Covode.recordClassIndex(191508);
    }

    @Skip({"com.norriren.component.safemode.v1.ui.SafeModeActivity","androidx.appcompat.app.AppCompatActivity"})
    public static void startActivityForResultGuarded(BaseActivity baseActivity, Intent intent, int requestCode, Bundle options) {
        // With the guard off, the launch goes straight to the platform with no whitelist or hook
        // checks.
        if (!ClipboardGuard.isEnabled()) {
            baseActivity.startActivityForResultOriginal(intent, requestCode, options);
            return;
        }


        // A non-whitelisted launch to an external target is refused with a toast and nothing
        // starts; a whitelisted one falls through to the hook below.
        if (!ClipboardGuard.isWhitelisted() && ClipboardGuard.isExternalTarget((Activity) baseActivity, intent)) {
            UDToast.show((Context) baseActivity, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }


        // The hook is told whether the target is external, and a true return means it has handled
        // the launch, so the original launch must not also run.
        if (ClipboardHook.intercept(ClipboardGuard.isExternalTarget((Activity) baseActivity, intent), intent, (Activity) baseActivity)) {
            return;
        }

        baseActivity.startActivityForResultOriginal(intent, requestCode, options);
    }

    
    /**
     * This bypasses the override below; calling startActivityForResult from the guard instead
     * would re-enter the guard and recurse without end.
     */
    public void startActivityForResultOriginal(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // ===Clipboard Protect===
        // 粘贴复制保护
        BaseActivity.startActivityForResultGuarded(this, intent, requestCode, options);
        // ===Clipboard Protect===
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped before the superclass stores it, so this activity's base context
        // is the wrapped one rather than the one the system passed in.
        super.attachBaseContext(ContextWrapperUtil.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads follow the device sensor, while every other device is locked to portrait.
        setRequestedOrientation(AppEnv.isPad() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
