/*
 * Static entry points for the app lock, most of which forward to ControllerApi, AppLockController
 * or FingerprintUtil. Each of the three open methods follows the same steps. It parses a JSON
 * style string into ApplockStyleInternal and copies the verify type and every non-zero style value
 * into a Bundle. It then attaches the caller's IApplockCallback binder and starts a lock activity
 * by class name inside the caller's package. registerAppLockLifecycleCallbacks connects
 * AppBgFgController to the application, and that controller drives foreground and background
 * detection. Settings such as the on/off value, error limits and unlock time are read and written
 * through ControllerApi, using either the caller's context or AppEnv's.
 */
package com.gardatia.sandbox.app.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.applock.common.AppLockUtils;
import com.gardatia.sandbox.app.applock.common.ApplockStyleInternal;
import com.gardatia.sandbox.app.applock.common.FingerprintUtil;
import com.gardatia.sandbox.controller.view.applock.LockStatusListener;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

import java.util.List;

public class AppLockImpl {
    static {
        Covode.recordClassIndex(190569);
    }

    public static void addOpenSandBoxAppAct(List<Class<?>> clsList) {
        AppLockController.getInstance().addOpenSandBoxAppAct(clsList);
    }

    public static void addUnlockAct(List<Class<?>> clsList) {
        AppLockController.getInstance().addUnlockAct(clsList);
    }

    public static void clearGesturePWD(Context context) {
        try {
            // "& -2" clears bit 0 of the current on/off value and keeps the other bits; for
            // example, 3 becomes 2. The gesture key is reset to "" at the same time, and the call
            // uses AppEnv's context. Failures are only printed.
            ControllerApi.resetApplockGestureKey(AppEnv.getContext(), true, "", AppLockImpl.getAppLockOnoff() & -2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the lock activity through AppLockController. The overload below instead goes
     * through ControllerApi with the given context.
     */
    public static void finishAppLockSetAct() {
        AppLockController.getInstance().finishAppLockAct();
    }

    public static void finishAppLockSetAct(Context ctx) {
        ControllerApi.finishAppLockAct(ctx);
    }

    /**
     * Read with AppEnv's context. setLocked treats 0 as off.
     */
    public static int getAppLockOnoff() {
        return ControllerApi.getApplockOnoff(AppEnv.getContext());
    }

    public static int getDefaultLockType(Context context) {
        return ControllerApi.getDefaultLockType(context);
    }

    public static int getErrTimes(Context ctx) {
        return ControllerApi.getErrCount(ctx);
    }

    public static int getMaxErrTimes(Context ctx) {
        return ControllerApi.getLockMaxErrTimes(ctx);
    }

    public static int getUnlockTime(Context ctx) {
        return ControllerApi.getUnlockTime(ctx);
    }

    /**
     * Parses the JSON into a new ApplockStyleInternal and installs it as AppLockController's
     * style, replacing whatever was there before.
     */
    public static void initAppLockConfig(String str) {
        ApplockStyleInternal applockStyleInternal = new ApplockStyleInternal();
        AppLockUtils.jsonStringToObject(applockStyleInternal, str);
        AppLockController.getInstance().setApplockStyle(applockStyleInternal);
    }

    public static boolean isFirstSetGesture(Context ctx) {
        return ControllerApi.getFirstValue(ctx);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as unset.
     */
    public static boolean isSetGesturePWD(Context ctx) {
        boolean z = false;
        if (!TextUtils.isEmpty(ControllerApi.getApplockGestureKey(ctx))) {
            z = true;
        }
        return z;
    }

    public static boolean isSupportFingerprint() {
        return FingerprintUtil.isSupportFingerprint();
    }

    /**
     * verifyType is always sent. Each colour is sent only when it is non-zero, so a colour whose
     * value is exactly 0 can never be passed on. iApplockCallback must be non-null, because
     * asBinder is called on it.
     */
    public static void openDigitalLock(Context ctx, String str, IApplockCallback iApplockCallback) {
        ApplockStyleInternal applockStyleInternal = new ApplockStyleInternal();
        AppLockUtils.jsonStringToObject(applockStyleInternal, str);
        Intent intent = new Intent();
        intent.setClassName(ctx.getPackageName(), "com.gardatia.sandbox.controller.view.applock.DigitalLockActivity");
        Bundle bundle = new Bundle();
        bundle.putInt("verifyType", applockStyleInternal.getVerifyType());
        if (applockStyleInternal.getTitleColor() != 0) {
            bundle.putInt("titleColor", applockStyleInternal.getTitleColor());
        }
        if (applockStyleInternal.getTitleFontColor() != 0) {
            bundle.putInt("titleFontColor", applockStyleInternal.getTitleFontColor());
        }
        if (applockStyleInternal.getBgColor() != 0) {
            bundle.putInt("bgColor", applockStyleInternal.getBgColor());
        }
        if (applockStyleInternal.getFontColor() != 0) {
            bundle.putInt("fontColor", applockStyleInternal.getFontColor());
        }
        if (applockStyleInternal.getErrorFontColor() != 0) {
            bundle.putInt("errorFontColor", applockStyleInternal.getErrorFontColor());
        }
        // The binder goes into the Bundle through AppLockUtils.putBinder under the key
        // "applockbinder", so the started activity receives the caller's callback.
        AppLockUtils.putBinder(bundle, "applockbinder", iApplockCallback.asBinder());
        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the launch relies on ctx being able to start an
        // activity in its current task.
        ctx.startActivity(intent);
    }

    /**
     * For verify type 3, the first-time fingerprint flag gates the call. It is read and then set
     * to false before the support check, so later type-3 calls return early. For example, on a
     * device without fingerprint support, a first type-3 call opens nothing yet still uses up the
     * flag.
     */
    public static void openFingerPrintLock(Context context, String str, IApplockCallback iApplockCallback) {
        ApplockStyleInternal applockStyleInternal = new ApplockStyleInternal();
        AppLockUtils.jsonStringToObject(applockStyleInternal, str);
        if (applockStyleInternal.getVerifyType() == 3) {
            if (!ControllerApi.getFirstValueFP(context)) {
                return;
            }
            ControllerApi.setFirstValueFP(context, false);
        }

        if (AppLockImpl.isSupportFingerprint()) {
            AppLockImpl.startFingerPrintLockActivity(context, applockStyleInternal, iApplockCallback);
        }

    }

    /**
     * Follows the same pattern as openDigitalLock with more keys. The graph colours travel as
     * "iconColor" and "errorIconColor", and verifyType is added after the style values.
     */
    public static void openGestureLock(Context ctx, String str, IApplockCallback iApplockCallback) {
        ApplockStyleInternal applockStyleInternal = new ApplockStyleInternal();
        AppLockUtils.jsonStringToObject(applockStyleInternal, str);
        Intent intent = new Intent();
        intent.setClassName(ctx.getPackageName(), "com.gardatia.sandbox.controller.view.applock.GestureLockActivity");
        Bundle bundle = new Bundle();
        if (applockStyleInternal.getBgColor() != 0) {
            bundle.putInt("bgColor", applockStyleInternal.getBgColor());
        }
        if (applockStyleInternal.getFontSize() != 0) {
            bundle.putInt("fontSize", applockStyleInternal.getFontSize());
        }
        if (applockStyleInternal.getFontColor() != 0) {
            bundle.putInt("fontColor", applockStyleInternal.getFontColor());
        }
        if (applockStyleInternal.getErrorFontColor() != 0) {
            bundle.putInt("errorFontColor", applockStyleInternal.getErrorFontColor());
        }
        if (applockStyleInternal.getGraphColor() != 0) {
            bundle.putInt("iconColor", applockStyleInternal.getGraphColor());
        }
        if (applockStyleInternal.getErrorGraphColor() != 0) {
            bundle.putInt("errorIconColor", applockStyleInternal.getErrorGraphColor());
        }
        if (applockStyleInternal.getTitleColor() != 0) {
            bundle.putInt("titleColor", applockStyleInternal.getTitleColor());
        }
        if (applockStyleInternal.getTitleFontColor() != 0) {
            bundle.putInt("titleFontColor", applockStyleInternal.getTitleFontColor());
        }
        bundle.putInt("verifyType", applockStyleInternal.getVerifyType());
        AppLockUtils.putBinder(bundle, "applockbinder", iApplockCallback.asBinder());
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Should run before any activity resumes. The counters in AppBgFgController start at 0, so a
     * pause with no matching resume drives them below zero.
     */
    public static void registerAppLockLifecycleCallbacks(Application context) {
        context.registerActivityLifecycleCallbacks(AppBgFgController.getInstance());
    }

    public static void resetAppLockConfig(Context context) {
        ControllerApi.resetAppLockConfig(context);
    }

    public static void setAppLockClassAndAction(String cls, String act) {
        ControllerApi.setPermAppLock(cls, act);
    }

    public static boolean setAppLockOnoff(int onoff) {
        return ControllerApi.setApplockOnoff(AppEnv.getContext(), onoff);
    }

    public static void setDefaultLockType(Context context, int type) {
        ControllerApi.setDefaultLockType(context, type);
    }

    public static boolean setFirstGestureValue(Context context, boolean first) {
        return ControllerApi.setFirstValue(context, first);
    }

    /**
     * The int is widened to long. setLocked uses the same ControllerApi call to store 0.
     */
    public static boolean setLastVisitTime(Context ctx, int unlockTime) {
        return ControllerApi.setLastVisitTime(ctx, (long) unlockTime);
    }

    public static void setLockStatusListener(LockStatusListener statusListener) {
        AppLockController.getInstance().setLockStatusListener(statusListener);
    }

    /**
     * Does nothing while the on/off value is 0. Otherwise it creates the flag file, resets the
     * last visit time to 0 and marks the status as locked.
     */
    public static void setLocked(Context ctx) {
        if (AppLockImpl.getAppLockOnoff() != 0) {
            AppLockController.getInstance().mkdirFlagFile();
            ControllerApi.setLastVisitTime(ctx, 0L);
            ControllerApi.setLockStatus(ctx, true);
        }

    }

    public static boolean setMaxErrTimes(Context ctx, int maxErr) {
        return ControllerApi.setLockMaxErrTimes(ctx, maxErr);
    }

    public static boolean setUnlockTime(Context ctx, int unlockTime) {
        return ControllerApi.setUnlockTime(ctx, unlockTime);
    }

    /**
     * Besides verifyType, only the background colour and the graph colour (sent as "lineColor")
     * are passed on, each skipped when it is 0.
     */
    public static void startFingerPrintLockActivity(Context context, ApplockStyleInternal applockStyleInternal,
                                                    IApplockCallback iApplockCallback) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.gardatia.sandbox.controller.view.applock.FingerPrintLockActivity");
        Bundle bundle = new Bundle();
        bundle.putInt("verifyType", applockStyleInternal.getVerifyType());
        if (applockStyleInternal.getBgColor() != 0) {
            bundle.putInt("bgColor", applockStyleInternal.getBgColor());
        }

        if (applockStyleInternal.getGraphColor() != 0) {
            bundle.putInt("lineColor", applockStyleInternal.getGraphColor());
        }

        AppLockUtils.putBinder(bundle, "applockbinder", iApplockCallback.asBinder());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Base for callbacks passed to the open methods. Extending the IApplockCallback Stub supplies
     * asBinder, which those methods put into the Bundle.
     */
    public static abstract class ApplockCallbackListener extends IApplockCallback.Stub {
        static {
            Covode.recordClassIndex(190570);
        }
    }

}
