/*
 * Process-wide store of level-regulation tables, one map per capability type, kept separately for
 * vendor and platform providers. Setting a table replaces any earlier one for the same type, and
 * lookups return null when none was set.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.CapabilityType;

import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 */
public class RegulationManager {
    private static final String TAG = RegulationManager.class.getSimpleName();
    private Map<CapabilityType, Object> vendorRegulations;
    private Map<CapabilityType, Object> platformRegulations;

    public RegulationManager() {
        vendorRegulations = new HashMap<CapabilityType, Object>();
        platformRegulations = new HashMap<CapabilityType, Object>();
    }

    public static RegulationManager getInstance() {
        return RegulationManagerHolder.instance;
    }

    /**
     * Returns the live map, so changes made through it affect later lookups.
     */
    public Map<CapabilityType, Object> getLevelTable(Provider provider) {
        // Any provider value other than VENDOR, including null, selects the platform maps.
        if (Provider.VENDOR == provider) {
            return vendorRegulations;
        } else {
            return platformRegulations;
        }
    }

    <T extends Map> T getLevelRegulation(Provider provider, CapabilityType type) {
        if (Provider.VENDOR == provider) {
            return (T) vendorRegulations.get(type);
        } else {
            return (T) platformRegulations.get(type);
        }
    }

    <T extends Map> void setLevelRegulation(Provider provider, CapabilityType type, T t) {
        if (Provider.VENDOR == provider) {
            vendorRegulations.put(type, t);
        } else {
            platformRegulations.put(type, t);
        }
    }

    private static class RegulationManagerHolder {
        public final static RegulationManager instance = new RegulationManager();
    }
}
