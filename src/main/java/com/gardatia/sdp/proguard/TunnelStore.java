package com.gardatia.sdp.proguard;

import java.net.InetAddress;

/**
 * Parses numeric addresses of a tunnel config without a name lookup.
 */
public final class TunnelStore {
    /**
     * An IPv4 or IPv6 literal, brackets allowed; anything else fails.
     */
    public static InetAddress parseInetAddress(String text) throws AddressFormatException {
        String address = text.startsWith("[") && text.endsWith("]") ? text.substring(1, text.length() - 1) : text;
        if (address.isEmpty() || !(address.contains(":") || address.matches("[0-9.]+"))) {
            throw new AddressFormatException(InetAddress.class, text, "Not a numeric address");
        }
        try {
            return InetAddress.getByName(address);
        } catch (Exception e) {
            throw new AddressFormatException(InetAddress.class, text, e.getMessage());
        }
    }
}
