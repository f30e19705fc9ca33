/*
 * A vendor provider whose hasAbility reports false for every capability, so the manager's
 * hasAbility checks never route to it. It ignores the context it is built with and does not manage
 * its own timeouts. Both requestAbility and restoreAbility return the boxed Integer 1 without
 * acting on the request.
 */
package android.ss.com.vboost.provider;

import android.content.Context;
import android.ss.com.vboost.CapabilityType;
import android.ss.com.vboost.utils.LogUtil;

class CHRYCapabilityProvider extends BaseCapabilityProvider implements ProviderInterface {
    private static final String TAG = CHRYCapabilityProvider.class.getName();

    CHRYCapabilityProvider(Context mContext) {
    }

    @Override
    public boolean hasAbility(CapabilityType capabilityType) {
        return false;
    }

    @Override
    public Object requestAbility(ProviderRequest request) {
        // TODO: add code here to request boost ability
        return 1;
    }

    @Override
    public Object restoreAbility(ProviderRequest request) {
        LogUtil.warn(TAG, "not support!");
        // TODO: add code here to restore boost ability
        return 1;
    }

    @Override
    public boolean isSupportTimeout() {
        return false;
    }
}
