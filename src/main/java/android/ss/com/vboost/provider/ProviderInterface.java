/*
 * The contract each provider meets: report support for a capability, apply or undo a translated
 * request, and say whether it keeps its own timeout.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.CapabilityType;

public interface ProviderInterface {
    boolean hasAbility(CapabilityType capabilityType);

    <T> T requestAbility(ProviderRequest request);

    <T> T restoreAbility(ProviderRequest request);

    boolean isSupportTimeout();
}
