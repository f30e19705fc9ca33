package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.net.Inet4Address;
import java.net.InetAddress;

public final class IpNetwork {
    public final InetAddress address;
    public final int prefixLength;

    static {
        Covode.recordClassIndex(192530);
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    @Override
    public int hashCode() {
        // XOR of the address hash and prefix length, consistent with equals, which compares the
        // same two fields.
        return (address.hashCode() ^ prefixLength);
    }

    @Override
    public String toString() {
        return hostAddress(address) + "/" + prefixLength;
    }

    public static IpNetwork parse(String s) throws AddressFormatException {
        int p = s.lastIndexOf('/');
        String prefix = "";
        int maskBits = -1;
        if (p >= 0) {
            try {
                prefix = s.substring(p + 1);
                maskBits = Integer.parseInt(prefix, 10);
            } catch (NumberFormatException e) {
                throw new AddressFormatException(Integer.class, prefix);
            }
            s = s.substring(0, p);
        }

        InetAddress address = TunnelStore.parseInetAddress(s);
        int maxbits = (address instanceof Inet4Address ? 32 : 128);
        // A prefix longer than the address allows, such as 33 for IPv4 or 129 for IPv6, is
        // rejected.
        if (maskBits > maxbits) {
            throw new AddressFormatException(IpNetwork.class, prefix, "Invalid network mask");
        }
        if (maskBits < 0) {
            maskBits = maxbits;
        }
        return new IpNetwork(address, maskBits);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IpNetwork))
            return false;
        IpNetwork that = (IpNetwork) obj;
        return (this.address.equals(that.address) && this.prefixLength == that.prefixLength);
    }


    public IpNetwork(InetAddress address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    private static String hostAddress(InetAddress address) {
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(102400, "java/net/InetAddress", "getHostAddress", address, new Object[0], "java.lang.String",
                        new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/lang/String;", "-3737891758574007698"));
        if (result.a()) {
            return (String) result.b();
        }
        // Reached only when the result's check is false; the address is then formatted directly.
        return address.getHostAddress();
    }
}
