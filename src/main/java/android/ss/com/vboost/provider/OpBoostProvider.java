/*
 * A vendor provider that claims no capability and does not manage its own timeouts, so the
 * manager's hasAbility checks never route to it. requestAbility and restoreAbility return the
 * boxed Integer 0 without acting, and the constructor ignores the context.
 */
package android.ss.com.vboost.provider;

import android.content.Context;
import android.ss.com.vboost.CapabilityType;

class OpBoostProvider extends BaseCapabilityProvider implements ProviderInterface {
    private static final String TAG = OpBoostProvider.class.getSimpleName();

    OpBoostProvider(Context mContext) {

    }

    @Override
    public boolean hasAbility(CapabilityType capabilityType) {
        return false;
    }

    @Override
    public Object requestAbility(ProviderRequest request) {
        return 0;
    }

    @Override
    public Object restoreAbility(ProviderRequest request) {
        return 0;
    }

    @Override
    public boolean isSupportTimeout() {
        return false;
    }

}
