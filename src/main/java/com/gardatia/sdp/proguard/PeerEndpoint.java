package com.gardatia.sdp.proguard;

import java.net.InetAddress;
import java.net.URI;

/**
 * A peer's "host:port". A host name is resolved on demand and the numeric form kept until
 * clearCache; a numeric host is its own resolution.
 */
public final class PeerEndpoint {
    private final String host;
    private final int port;
    private final boolean dynamic;
    private PeerEndpoint resolved;

    private PeerEndpoint(String host, boolean dynamic, int port) {
        this.host = host;
        this.dynamic = dynamic;
        this.port = port;
    }

    public static PeerEndpoint parse(String endpoint) throws ParseException {
        URI uri;
        try {
            uri = new URI("wg://" + endpoint);
        } catch (Exception e) {
            throw new ParseException(PeerEndpoint.class, endpoint, e);
        }
        if (uri.getPort() < 0 || uri.getPort() > 65535 || uri.getHost() == null) {
            throw new ParseException(PeerEndpoint.class, endpoint, "Missing/invalid port number");
        }
        String host = uri.getHost();
        boolean numeric = true;
        try {
            TunnelStore.parseInetAddress(host);
        } catch (AddressFormatException e) {
            numeric = false;
        }
        return new PeerEndpoint(numeric && host.startsWith("[") ? host.substring(1, host.length() - 1) : host, !numeric, uri.getPort());
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * True when the host is a name rather than an address.
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * The endpoint as written in the config.
     */
    public String getRaw() {
        return toString();
    }

    public synchronized SafeOptional<PeerEndpoint> getResolved() {
        if (!dynamic) {
            return SafeOptional.of(this);
        }
        if (resolved == null) {
            try {
                InetAddress address = InetAddress.getByName(host);
                resolved = new PeerEndpoint(address.getHostAddress(), false, port);
            } catch (Exception e) {
                return SafeOptional.empty();
            }
        }
        return SafeOptional.of(resolved);
    }

    public synchronized void clearCache() {
        resolved = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PeerEndpoint && host.equals(((PeerEndpoint) o).host) && port == ((PeerEndpoint) o).port;
    }

    @Override
    public int hashCode() {
        return host.hashCode() ^ port;
    }

    @Override
    public String toString() {
        boolean v6 = !dynamic && host.contains(":");
        return (v6 ? '[' + host + ']' : host) + ':' + port;
    }
}
