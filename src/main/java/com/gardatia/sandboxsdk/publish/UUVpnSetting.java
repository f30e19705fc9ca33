/*
 * Static entry point that forwards each VPN setting call to VpnImpl, unchanged, and returns
 * whatever VpnImpl returns. It holds no state of its own, so calls need no particular order here.
 */
package com.gardatia.sandboxsdk.publish;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.impl.VpnImpl;

import java.io.File;
import java.util.Set;

public class UUVpnSetting {
    static {
        Covode.recordClassIndex(191793);
    }

    public static boolean setUrlBlockable(boolean isBlockable) {
        return VpnImpl.setUrlBlockable(isBlockable);
    }

    public static boolean setBlockRule(File blockRuleFile) {
        return VpnImpl.setBlockRule(blockRuleFile);
    }

    public static boolean clearBlockRule() {
        return VpnImpl.clearBlockRule();
    }

    public static boolean setCategory(Set<String> categories) {
        return VpnImpl.setCategory(categories);
    }

    public static boolean resetCategory() {
        return VpnImpl.resetCategory();
    }

    /**
     * Returns nothing; the listener is passed to VpnImpl as given, and any outcome is reported
     * through it.
     */
    public static void setUrlList(File urlList, final UUSandboxSdk.Listener<Void> listener) {
        VpnImpl.setUrlList(urlList, listener);
    }

    public static boolean setUrlLoggable(boolean isLoggable) {
        return VpnImpl.setUrlLoggable(isLoggable);
    }

}
