/*
 * Base activity for certification screens that adds a permission-gated launcher, a loading dialog
 * and a clipboard guard on activity launches. checkPermissionAndLaunch asks the provider for
 * permission entities and requests them through PermissionHelper. It forwards the outcome to the
 * caller's callback and, on grant, starts the provider's intent. showLoading and hideLoading both
 * post to the UI thread and share the dialog field: show stores the dialog it creates, and hide
 * dismisses whatever the field holds. startActivityForResult is overridden to pass through a
 * clipboard-protection check before reaching the superclass through the twin method.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.bytedcert.dialog.LoadingDialog;
import com.ss.android.cert.manager.BytedCertSdkManager;
import com.ss.android.cert.manager.ablity.ICertDialogDepend;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.permission.PermissionHelper;
import com.ss.android.cert.manager.permission.PermissionRequest;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.screenprotect.util.ScreenProtectUtil;
import com.ss.android.lark.security.compliance.infra.log.ScsLogger;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import java.util.HashMap;

import me.ele.lancet.base.annotations.Skip;

public abstract class BytedCertSdkActivity extends AppCompatActivity {
    /**
     * Holds the last dialog created by showLoading. It stays null until then, or when the dialog
     * depend returns none.
     */
    public Dialog dialog;

    /**
     * Supplies the permissions to request and the intent to launch once they are granted.
     */
    public interface PermissionIntentProvider {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(66792);
            return true;
        }

        HashMap<String, PermissionEntity> buildPermissionEntities(Context context);

        /**
         * Receives the success flag of the permission request as forResult; returning null
         * launches nothing.
         */
        Intent createLaunchIntent(Context context, boolean forResult);
    }

    static {
        Covode.recordClassIndex(66788);
    }

    /**
     * The request code i is used only when context is an Activity. A null context reports (false,
     * false, null) to the callback without requesting anything. A null provider does nothing and
     * does not call the callback.
     */
    public static void checkPermissionAndLaunch(final Context context, final int i, final PermissionIntentProvider permissionIntentProvider, final PermissionHelper.PermissionRequestCallback permissionRequestCallback) {
        if (context == null) {
            if (permissionRequestCallback != null) {
                permissionRequestCallback.onRequest(false, false, null);
            }
        } else if (permissionIntentProvider != null) {
            // The provider builds its entities on the calling thread, and they are handed to
            // PermissionHelper with a wrapping callback.
            PermissionHelper.checkRequestPermissions(context, new PermissionRequest().setEntities(permissionIntentProvider.buildPermissionEntities(context)).setCallback(new PermissionHelper.PermissionRequestCallback() {
                static {
                    Covode.recordClassIndex(66789);
                }

                @Override // com.ss.android.cert.manager.permission.PermissionHelper.PermissionRequestCallback
                public void onRequest(boolean success, boolean granted, HashMap<String, PermissionEntity> permissions) {
                    if (permissionRequestCallback != null) {
                        permissionRequestCallback.onRequest(success, granted, permissions);
                    }
                    // The caller's callback always runs first, even on denial; whether to launch
                    // depends only on granted.
                    if (granted) {
                        Intent launchIntent = permissionIntentProvider.createLaunchIntent(context, success);
                        if (launchIntent != null) {
                            // From an Activity the intent is started for result with code i and
                            // the method returns; any other context launches it plainly.
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(launchIntent, i);
                                return;
                            }
                            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        }
                    }
                }
            }));
        }
    }

    public static void checkPermissionAndLaunch(Context context, PermissionIntentProvider permissionIntentProvider, PermissionHelper.PermissionRequestCallback permissionRequestCallback) {
        // Passes -1 as the request code; Android treats a negative request code as a launch that
        // delivers no result.
        checkPermissionAndLaunch(context, -1, permissionIntentProvider, permissionRequestCallback);
    }

    /**
     * Calls AppCompatActivity's startActivityForResult directly, skipping this class's override;
     * the guard uses it for every launch it lets through.
     */
    public void BytedCertSdkActivity__startActivityForResult$___twin___(Intent intent, int requestCode, Bundle bundle) {
        super.startActivityForResult(intent, requestCode, bundle);
    }

    /**
     * Posted with runOnUiThread so it can be called from any thread. It dismisses the stored
     * dialog if there is one and leaves the field set.
     */
    protected void hideLoading() {
        runOnUiThread(new Runnable() {
            static {
                Covode.recordClassIndex(66791);
            }

            public void run() {
                if (BytedCertSdkActivity.this.dialog != null) {
                    BytedCertSdkActivity.this.dialog.dismiss();
                }
            }
        });
    }

    protected boolean isFinished() {
        // True when finishing, or, on API 17 and above, also when destroyed, since isDestroyed
        // exists only from that level.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing();
    }

    protected void showLoading() {
        showLoading(false);
    }

    /**
     * cancelOnTouchOutside decides whether a touch outside the dialog dismisses it; the
     * no-argument overload passes false.
     */
    protected void showLoading(final boolean cancelOnTouchOutside) {
        runOnUiThread(new Runnable() {
            static {
                Covode.recordClassIndex(66790);
            }

            // Shows the dialog and sets or clears FLAG_SECURE (8192) on its window per the screen protection setting.
            public static void showScreenProtection(Dialog dialog) {
                dialog.show();
                ScsLogger.INSTANCE.log("ScreenshotProtection", "hookDialogShow,current object is " + dialog);
                if (ScreenProtectUtil.shouldProtectScreen()) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    ScsLogger.INSTANCE.log("ScreenshotProtection", "lancetUtil dialog add flag FLAG_SECURE");
                } else {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    ScsLogger.INSTANCE.log("ScreenshotProtection", "lancetUtil dialog clear flag FLAG_SECURE");
                }
            }

            public void run() {
                // A dialog depend from BytedCertSdkManager takes precedence and shows the
                // face-compare text. If it returns null, nothing is shown and there is no fallback
                // to LoadingDialog.
                ICertDialogDepend certDialogDepend = BytedCertSdkManager.getInstance().getCertDialogDepend();
                if (certDialogDepend != null) {
                    BytedCertSdkActivity.this.dialog = certDialogDepend.showLoading(BytedCertSdkActivity.this, BytedCertSdkActivity.this.getApplication().getString(R.string.byted_face_compare_recognized));
                    if (BytedCertSdkActivity.this.dialog != null) {
                        showScreenProtection(BytedCertSdkActivity.this.dialog);
                        BytedCertSdkActivity.this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                        return;
                    }
                    return;
                }
                // Without a depend, the built-in LoadingDialog with the generic loading text is
                // used instead.
                BytedCertSdkActivity.this.dialog = LoadingDialog.create(BytedCertSdkActivity.this, BytedCertSdkActivity.this.getApplication().getString(R.string.byted_loading_text)).getDialog();
                if (BytedCertSdkActivity.this.dialog != null) {
                    showScreenProtection(BytedCertSdkActivity.this.dialog);
                    BytedCertSdkActivity.this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                }
            }
        });
    }

    /**
     * With clipboard protection off, the launch goes straight through the twin method. Otherwise
     * the intent is checked against the external-paste rules and ClipboardHook before it is
     * launched or dropped.
     */
    @Skip({"com.norriren.component.safemode.v2.crash.ui.SafeModeFinalActivity",
            "com.norriren.component.safemode.v2.crash.ui.SafeModeNormalActivity"})
    public static void com_ss_android_bytedcert_activities_BytedCertSdkActivity_com_suite_lark_emm_impl_clipboard_hook_menu_TextViewMenuActionModeLancetHook_startActivityForResult2(BytedCertSdkActivity bytedCertSdkActivity, Intent intent, int requestCode, Bundle bundle) {
        if (!ClipboardGuard.isProtectionEnabled()) {
            bytedCertSdkActivity.BytedCertSdkActivity__startActivityForResult$___twin___(intent, requestCode, bundle);
            return;
        }
        // If external paste is disallowed and the intent targets another app, a toast is shown and
        // the launch is dropped. Otherwise ClipboardHook.intercept returning true also drops it,
        // and only a false result launches.
        if (!ClipboardGuard.isExternalPasteAllowed() && ClipboardGuard.isExternalTarget(bytedCertSdkActivity, intent)) {
            UDToast.show(bytedCertSdkActivity, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
        } else if (ClipboardHook.intercept(ClipboardGuard.isExternalTarget(bytedCertSdkActivity, intent), intent, bytedCertSdkActivity)) {
        } else {
            bytedCertSdkActivity.BytedCertSdkActivity__startActivityForResult$___twin___(intent, requestCode, bundle);
        }
    }

    /**
     * Every three-argument launch from this activity goes through the clipboard guard above.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        com_ss_android_bytedcert_activities_BytedCertSdkActivity_com_suite_lark_emm_impl_clipboard_hook_menu_TextViewMenuActionModeLancetHook_startActivityForResult2(this, intent, requestCode, bundle);
    }
}
