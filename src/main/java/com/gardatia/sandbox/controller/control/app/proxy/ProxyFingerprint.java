/*
 * Proxy handler for a fingerprint binder interface. Before forwarding a call it overwrites one
 * package-name argument, at a position fixed per method name, with the package of the system
 * keyguard component. That package is resolved once from the framework resource
 * config_keyguardComponent and cached; when it cannot be resolved, "com.android.systemui" is used
 * instead. Method names not listed pass their arguments through untouched.
 */
package com.gardatia.sandbox.controller.control.app.proxy;

import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Build;

import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;

public class ProxyFingerprint extends ProxyBase {
    /**
     * null means the package is not yet resolved or resolution failed; in both cases the resource
     * lookup runs again on the next call.
     */
    private static String sKeyguardPackage;

    static {
        Covode.recordClassIndex(191020);
    }

    private static String getKeyguardPackage() {
        if (sKeyguardPackage == null) {
            // getIdentifier returns 0 when the resource does not exist, and the lookup is then
            // skipped, leaving the fallback in use.
            int resId = Resources.getSystem().getIdentifier("config_keyguardComponent", "string", "android");
            if (resId != 0) {
                try {
                    // The string is a flattened component "package/class". unflattenFromString
                    // returns null without a slash, leaving the cache null. Exceptions here are
                    // swallowed.
                    ComponentName cmp = ComponentName.unflattenFromString(AppEnv.getContext().getResources().getString(resId));
                    sKeyguardPackage = cmp != null ? cmp.getPackageName() : null;
                } catch (Throwable th) {
                }
            }
        }

        return sKeyguardPackage != null ? sKeyguardPackage : "com.android.systemui";
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "isHardwareDetected":
                // The package argument sits at index 0 from Android R (API 30) on and at index 1
                // before it.
                int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 0 : 1;
                // Each replacement is guarded by CommonUtils.hasElementAt before writing into
                // args.
                if (CommonUtils.hasElementAt(args, index)) {
                    args[index] = getKeyguardPackage();
                }
                break;
            case "hasEnrolledFingerprints":
            case "cancelAuthentication":
            case "cancelAuthenticationFromService":
            case "cancelFingerprintDetect":
                if (CommonUtils.hasElementAt(args, 1)) {
                    args[1] = getKeyguardPackage();
                }
                break;
            case "authenticate":
                if (CommonUtils.hasElementAt(args, 5)) {
                    args[5] = getKeyguardPackage();
                }
                break;
            case "detectFingerprint":
                if (CommonUtils.hasElementAt(args, 3)) {
                    args[3] = getKeyguardPackage();
                }
                break;
            case "prepareForAuthentication":
                if (CommonUtils.hasElementAt(args, 4)) {
                    args[4] = getKeyguardPackage();
                }
                break;
        }
        // args is modified in place and that same array is forwarded to the origin.
        return super.invoke(proxy, method, args);
    }
}
