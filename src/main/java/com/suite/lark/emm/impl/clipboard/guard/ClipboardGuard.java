package com.suite.lark.emm.impl.clipboard.guard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

/**
 * The clipboard (paste) protection policy set by the tenant's security settings. While it is on
 * and pasting into external apps is not allowed, pages refuse to start activities of other apps,
 * and text is not carried out to them. The policy is off until {@link #setPolicy} is called.
 * The method names are those the call sites use; the same question has several names.
 */
public final class ClipboardGuard {
    private static volatile boolean protectionEnabled;
    private static volatile boolean externalPasteAllowed = true;

    private ClipboardGuard() {
    }

    /** Applies the policy from the security settings. */
    public static void setPolicy(boolean enabled, boolean allowExternalPaste) {
        protectionEnabled = enabled;
        externalPasteAllowed = allowExternalPaste;
    }

    public static boolean isProtectionEnabled() {
        return protectionEnabled;
    }

    public static boolean isExternalPasteAllowed() {
        return externalPasteAllowed;
    }

    /**
     * True when the intent would start an activity of another app: its component or package is
     * not this app's, or it resolves outside this app. An intent that resolves to nothing starts
     * nothing and is not external.
     */
    public static boolean isExternalTarget(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return false;
        }
        String own = activity.getPackageName();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return true;
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            return !own.equals(component.getPackageName());
        }
        if (intent.getPackage() != null) {
            return !own.equals(intent.getPackage());
        }
        ComponentName resolved = intent.resolveActivity(activity.getPackageManager());
        return resolved != null && !own.equals(resolved.getPackageName());
    }

    /** True for an intent that carries text out to another app: a share or a process-text. */
    public static boolean isBlockedIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        return Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || Intent.ACTION_PROCESS_TEXT.equals(action);
    }

    /** True for a text-selection menu item that moves text through the clipboard or out of the app. */
    public static boolean isProtectedItem(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText || id == android.R.id.shareText) {
            return true;
        }
        return isBlockedIntent(item.getIntent());
    }

    public static boolean isMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The other ROMs of the MIUI family, whose text menu offers the same system paste actions. */
    public static boolean isProtectedRom() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("redmi") || brand.equals("poco");
    }

    public static boolean isEnabled() { return isProtectionEnabled(); }
    public static boolean isProtectEnabled() { return isProtectionEnabled(); }
    public static boolean isGuardEnabled() { return isProtectionEnabled(); }
    public static boolean isCheckEnabled() { return isProtectionEnabled(); }
    public static boolean isPasteProtectionEnabled() { return isProtectionEnabled(); }

    public static boolean isExternalAppAllowed() { return isExternalPasteAllowed(); }
    public static boolean isPasteToExternalAppAllowed() { return isExternalPasteAllowed(); }
    public static boolean isPasteToExternalAllowed() { return isExternalPasteAllowed(); }
    public static boolean canPasteToExternalApp() { return isExternalPasteAllowed(); }
    public static boolean isExternalShareAllowed() { return isExternalPasteAllowed(); }
    public static boolean isWhitelisted() { return isExternalPasteAllowed(); }
    public static boolean isBypassed() { return isExternalPasteAllowed(); }

    public static boolean isExternalApp(Activity activity, Intent intent) { return isExternalTarget(activity, intent); }
    public static boolean isExternalAppIntent(Activity activity, Intent intent) { return isExternalTarget(activity, intent); }
    public static boolean shouldBlock(Activity activity, Intent intent) { return isExternalTarget(activity, intent); }
    public static boolean createContextWrapper(Activity activity, Intent intent) { return isExternalTarget(activity, intent); }
}
