package com.gardatia.sdp.proguard;

/**
 * The service side of the SDP lookup service.
 */
public final class BridgeAidl {
    public abstract static class LookupCallback extends ISdpProxyService.Stub {
    }
}
