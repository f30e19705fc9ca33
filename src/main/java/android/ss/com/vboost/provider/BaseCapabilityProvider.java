/*
 * Capability registry for the provider classes. addCapabilities merges into one static set, and
 * the query methods read that set.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.CapabilityType;

import java.util.HashSet;
import java.util.Set;

public class BaseCapabilityProvider {
    /**
     * Static, so every instance of every subclass reads and adds to the same set, and
     * getSupportCapabilities hands out that live set.
     */
    private static final Set<CapabilityType> capabilities;

    static {
        capabilities = new HashSet<CapabilityType>();
    }

    public Set<CapabilityType> getSupportCapabilities() {
        return capabilities;
    }

    void addCapabilities(Set<CapabilityType> capabilities) {
        BaseCapabilityProvider.capabilities.addAll(capabilities);
    }

    boolean isSupportCapability(CapabilityType capabilityType) {
        return capabilities.contains(capabilityType);
    }
}
