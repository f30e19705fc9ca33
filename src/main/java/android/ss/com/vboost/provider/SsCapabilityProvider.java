package android.ss.com.vboost.provider;

import android.content.Context;
import android.ss.com.vboost.CapabilityType;

/**
 * Provider for the SS ROM type. It never claims a capability, and request and restore both return
 * 0.
 */
class SsCapabilityProvider extends BaseCapabilityProvider implements ProviderInterface {
    private static final String TAG = SsCapabilityProvider.class.getSimpleName();
    SsCapabilityProvider(Context mContext) {
    }

    /**
     * This is always false, so the manager's hasAbility checks route supported types to the
     * platform provider instead.
     */
    @Override
    public boolean hasAbility(CapabilityType capabilityType) {
        return false;
    }

    @Override
    public Object requestAbility(ProviderRequest request) {
        // TODO: add code here to request boost ability
        return 0;
    }

    @Override
    public Object restoreAbility(ProviderRequest request) {
        // TODO: add code here to restore boost ability
        return 0;
    }

    /**
     * This is always false, so the manager reports that timeouts are not self-managed while this
     * provider is current.
     */
    @Override
    public boolean isSupportTimeout() {
        return false;
    }

}
