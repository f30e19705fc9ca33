/*
 * Activity that hands its lifecycle events to one static VpnActivityBase registered through
 * setImpl. onCreate attaches the activity before the create callback, and every other hook is
 * forwarded only when an implementation exists. onStop forwards and then dispatches an extra
 * pre-draw. startActivityForResult passes through a clipboard guard that can block launches to
 * external apps.
 */
package com.gardatia.sandbox.netsvr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import me.ele.lancet.base.annotations.Skip;

public class VpnAuthActivity extends Activity {

    private static VpnActivityBase sImpl;

    static {
        Covode.recordClassIndex(191566);
    }

    // onStop 之后补发一次 pre-draw，规避进入转场动画的崩溃
    public static void onStopWithPreDrawDispatch(VpnAuthActivity activity) {
        // superOnStop forwards to the implementation and then calls Activity.onStop. The pre-draw
        // follows only when the optimizer holds a context and the device runs API 21 or later, and
        // any failure there is ignored.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }

    // 剪贴板保护：拦截向外部应用的跳转
    @Skip({"com.norriren.component.safemode.v1.ui.SafeModeActivity", "androidx.appcompat.app.AppCompatActivity"})
    public static void startActivityForResultWithClipboardGuard(VpnAuthActivity activity,
            Intent intent, int requestCode, Bundle options) {
        if (!ClipboardGuard.isGuardEnabled()) {
            activity.superStartActivityForResult(intent, requestCode, options);
            return;
        }
        // When external paste is forbidden and the intent targets another app, the launch is
        // dropped with a toast, so no result arrives.
        if (!ClipboardGuard.isExternalPasteAllowed() && ClipboardGuard.isExternalTarget(activity, intent)) {
            UDToast.show((Context) activity,
                    UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }
        // A true result from the hook also cancels the launch; the activity starts only when the
        // hook declines.
        if (ClipboardHook.interceptStartActivity(ClipboardGuard.isExternalTarget(activity, intent), intent, activity)) {
            return;
        }
        activity.superStartActivityForResult(intent, requestCode, options);
    }

    public static void setImpl(VpnActivityBase impl) {
        if (null != sImpl) {
            // A second registration throws, even with the same object, because setImpl is the only
            // writer of this field.
            throw new RuntimeException("VpnActivityImpl has been set: " + sImpl.toString());
        }
        sImpl = impl;
    }

    public void superOnStop() {
        if (sImpl != null) {
            sImpl.onVpnActivityStop();
        }
        super.onStop();
    }

    public void superStartActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sImpl !=  null) {
            sImpl.onVpnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity unless the
        // implementation does.
        if (sImpl !=  null) {
            sImpl.onVpnActivityBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sImpl != null) {
            sImpl.setActivity(this);
            sImpl.onVpnActivityCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        if (sImpl != null) {
            sImpl.onVpnActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sImpl != null) {
            sImpl.onVpnActivityResume();
        }
    }

    @Override
    protected void onStop() {
        // Routing through the static helper still calls Activity.onStop exactly once, through
        // superOnStop.
        onStopWithPreDrawDispatch(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sImpl != null) {
            sImpl.onVpnActivityNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sImpl != null) {
            sImpl.onVpnActivityWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls also arrive here, since Activity routes them to this overload
        // with request code -1, so every launch meets the guard.
        startActivityForResultWithClipboardGuard(this, intent, requestCode, options);
    }
}
