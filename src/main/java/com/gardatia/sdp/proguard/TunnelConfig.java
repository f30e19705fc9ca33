package com.gardatia.sdp.proguard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A tunnel config in the WireGuard text form: one [Interface] section with the private key,
 * addresses, DNS servers, MTU and the applications kept out of the tunnel, and [Peer] sections.
 * getGoConfig gives the form the native tunnel takes.
 */
public final class TunnelConfig {
    private final Interface anInterface;
    private final List<Peer> peers;

    private TunnelConfig(Interface anInterface, List<Peer> peers) {
        this.anInterface = anInterface;
        this.peers = Collections.unmodifiableList(peers);
    }

    public static TunnelConfig parse(InputStream stream) throws IOException, BadConfigException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        List<String> interfaceLines = new ArrayList<>();
        List<Peer> peers = new ArrayList<>();
        List<String> peerLines = null;
        boolean inInterface = false;
        boolean seenInterface = false;
        String line;
        while ((line = reader.readLine()) != null) {
            int comment = line.indexOf('#');
            String text = (comment >= 0 ? line.substring(0, comment) : line).trim();
            if (text.isEmpty()) {
                continue;
            }
            if (text.startsWith("[")) {
                if (peerLines != null) {
                    peers.add(Peer.parse(peerLines));
                    peerLines = null;
                }
                inInterface = false;
                if ("[Interface]".equalsIgnoreCase(text)) {
                    inInterface = true;
                    seenInterface = true;
                } else if ("[Peer]".equalsIgnoreCase(text)) {
                    peerLines = new ArrayList<>();
                } else {
                    throw new BadConfigException(BadConfigException.Section.CONFIG, BadConfigException.Location.TOP_LEVEL,
                            BadConfigException.Reason.UNKNOWN_SECTION, text);
                }
            } else if (inInterface) {
                interfaceLines.add(text);
            } else if (peerLines != null) {
                peerLines.add(text);
            } else {
                throw new BadConfigException(BadConfigException.Section.CONFIG, BadConfigException.Location.TOP_LEVEL,
                        BadConfigException.Reason.UNKNOWN_SECTION, text);
            }
        }
        if (peerLines != null) {
            peers.add(Peer.parse(peerLines));
        }
        if (!seenInterface) {
            throw new BadConfigException(BadConfigException.Section.CONFIG, BadConfigException.Location.TOP_LEVEL,
                    BadConfigException.Reason.MISSING_SECTION, null);
        }
        return new TunnelConfig(Interface.parse(interfaceLines), peers);
    }

    public Interface getInterface() {
        return anInterface;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    /**
     * Drops the peers' cached config text and name resolutions, so the next use resolves again.
     */
    public void reset() {
        for (Peer peer : peers) {
            peer.clearCache();
        }
    }

    /**
     * private_key, replace_peers, then each peer's lines.
     */
    public String getGoConfig() {
        StringBuilder sb = new StringBuilder();
        sb.append("private_key=").append(anInterface.privateKey.toKeyString()).append('\n');
        sb.append("replace_peers=true\n");
        for (Peer peer : peers) {
            sb.append(peer.toConfigString());
        }
        return sb.toString();
    }

    public static final class Interface {
        private final Set<IpNetwork> addresses = new LinkedHashSet<>();
        private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
        private final Set<String> excludedApplications = new LinkedHashSet<>();
        private SafeOptional<Integer> mtu = SafeOptional.empty();
        private Key privateKey;

        static Interface parse(List<String> lines) throws BadConfigException {
            Interface result = new Interface();
            for (String line : lines) {
                Attribute attribute = Attribute.parse(line).orElse(null);
                if (attribute == null) {
                    throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.TOP_LEVEL,
                            BadConfigException.Reason.SYNTAX_ERROR, line);
                }
                String value = attribute.getValue();
                switch (attribute.getKey().toLowerCase(Locale.ENGLISH)) {
                    case "address":
                        for (String item : Attribute.split(value)) {
                            try {
                                result.addresses.add(IpNetwork.parse(item));
                            } catch (ParseException e) {
                                throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.ADDRESS, e);
                            }
                        }
                        break;
                    case "dns":
                        for (String item : Attribute.split(value)) {
                            try {
                                result.dnsServers.add(TunnelStore.parseInetAddress(item));
                            } catch (ParseException e) {
                                throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.DNS, e);
                            }
                        }
                        break;
                    case "excludedapplications":
                        result.excludedApplications.addAll(Attribute.split(value));
                        break;
                    case "mtu":
                        try {
                            result.mtu = SafeOptional.of(Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.MTU, value, e);
                        }
                        break;
                    case "privatekey":
                        try {
                            result.privateKey = com.gardatia.sdp.bridge.UUSdpClient.SM_ENCRYPT ? Key.parseSm(value) : Key.parse(value);
                        } catch (KeyFormatException e) {
                            throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.PRIVATE_KEY, e);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (result.privateKey == null) {
                throw new BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.PRIVATE_KEY,
                        BadConfigException.Reason.MISSING_ATTRIBUTE, null);
            }
            return result;
        }

        public Set<IpNetwork> getAddresses() {
            return addresses;
        }

        public Set<InetAddress> getDnsServers() {
            return dnsServers;
        }

        /**
         * The applications kept out of the tunnel.
         */
        public Set<String> getAllowedApplications() {
            return excludedApplications;
        }

        public SafeOptional<Integer> getMtuSettings() {
            return mtu;
        }
    }
}
