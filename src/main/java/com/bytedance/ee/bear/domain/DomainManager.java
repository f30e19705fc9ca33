package com.bytedance.ee.bear.domain;

/** The docs domain the dynamic config gives (see Integrator); empty until it does. */
public final class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();
    private volatile String primaryDomain = "";

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    public void updateDomains(String primary, String secondary) {
        primaryDomain = primary == null ? "" : primary;
    }

    public String getPrimaryDomain() {
        return primaryDomain;
    }
}
