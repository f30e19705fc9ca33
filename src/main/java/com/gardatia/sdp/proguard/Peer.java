package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A representation of a peer: its allowed IPs, endpoint, keepalive interval and keys,
 * parsed from configuration lines and written back as a configuration string.
 */
public final class Peer {
    static {
        Covode.recordClassIndex(192611);
    }

    private final Set<IpNetwork> allowedIps;
    private final SafeOptional<PeerEndpoint> endpoint;
    private final SafeOptional<Integer> persistentKeepalive;
    private final SafeOptional<Key> presharedKey;
    private final Key publicKey;
    /**
     * Built lazily by toConfigString and reset by clearCache; it is left out of equals and
     * hashCode.
     */
    private String cachedConfig;

    /**
     * Constructs a peer with the given builder.
     *
     * @param b the builder to construct this peer with
     */
    private Peer(final PeerBuilder b) {
        // The LinkedHashSet copy keeps insertion order for toConfigString, and later changes to
        // the builder do not reach this peer.
        allowedIps = Collections.unmodifiableSet(new LinkedHashSet<>(b.allowedIps));
        endpoint = b.endpoint;
        persistentKeepalive = b.persistentKeepalive;
        presharedKey = b.presharedKey;

        // A second guard after build(): no peer exists without a public key, which toConfigString,
        // toString and hashCode rely on.
        final Key pk = b.publicKey;
        if (pk == null)
            throw new NullPointerException("Peers must have a public key");
        publicKey = pk;
    }

    /**
     * Parses an iterable of configuration lines into a peer.
     *
     * @param lines the lines to parse
     * @return the parsed peer
     * @throws BadConfigException if one or more lines failed to be parsed
     */
    public static Peer parse(final Iterable<? extends CharSequence> lines) throws BadConfigException {
        final PeerBuilder builder = new PeerBuilder();
        for (final CharSequence line : lines) {
            // A line that Attribute.parse rejects is reported as a syntax error that carries the
            // raw line.
            final Attribute attribute = Attribute.parse(line).orElseThrow(
                    () -> new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.TOP_LEVEL, BadConfigException.Reason.SYNTAX_ERROR, line));
            // Keys match case-insensitively, and Locale.ENGLISH keeps lower-casing independent of
            // the device locale. A repeated key overwrites the earlier value, except AllowedIPs,
            // which accumulates.
            switch (attribute.getKey().toLowerCase(Locale.ENGLISH)) {
                case "publickey":
                    builder.setPublicKey(attribute.getValue());
                    break;
                case "presharedkey":
                    builder.setPresharedKey(attribute.getValue());
                    break;
                case "allowedips":
                    builder.addAllowedIps(attribute.getValue());
                    break;
                case "persistentkeepalive":
                    builder.setPersistentKeepalive(attribute.getValue());
                    break;
                case "endpoint":
                    builder.setEndpoint(attribute.getValue());
                    break;
                default:
                    throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.TOP_LEVEL, BadConfigException.Reason.UNKNOWN_ATTRIBUTE,
                            attribute.getKey());
            }
        }
        // Fails when no PublicKey line was seen, so an empty input fails too.
        return builder.build();
    }

    public Set<IpNetwork> getAllowedIps() {
        return allowedIps;
    }

    public SafeOptional<PeerEndpoint> getEndpoint() {
        return endpoint;
    }

    /**
     * Call this whenever the endpoint may resolve differently; otherwise toConfigString keeps
     * returning the first string it built.
     */
    public void clearCache() {
        cachedConfig = null;
        if (endpoint != null && endpoint.get() != null) {
            endpoint.get().clearCache();
        }
    }

    /**
     * Returns a configuration string for this peer, cached until {@link #clearCache()}.
     *
     * @return the peer string
     */
    public String toConfigString() {
        // A null or empty cache means the string has not been built yet. A built string is never
        // empty, because public_key is always written.
        if (ArrayUtils2.isNotEmpty(cachedConfig)) {
            return cachedConfig;
        }
        final StringBuilder sb = new StringBuilder();
        // Reads the same flag as setPublicKey, so the key is written in the encoding it was parsed
        // with, as long as the flag has not changed.
        if (UUSdpClient.SM_ENCRYPT) {
            sb.append("public_key=").append(publicKey.toSmKeyString()).append('\n');
        } else {
            sb.append("public_key=").append(publicKey.toKeyString()).append('\n');
        }

        // Output order is key, allowed IPs in insertion order, resolved endpoint, raw endpoint,
        // keepalive, then preshared key.
        for (final IpNetwork address : allowedIps)
            sb.append("allowed_ip=").append(address).append('\n');
        // endpoint= appears only if the endpoint has a resolved form; raw_endpoint= appears
        // whenever an endpoint is set.
        endpoint.flatMap(PeerEndpoint::getResolved).ifPresent(resolved -> sb.append("endpoint=").append(resolved).append('\n'));
        endpoint.ifPresent(ep -> sb.append("raw_endpoint=").append(ep.getRaw()).append("\n"));
        // An empty keepalive means it was 0 or never set, so the line is left out.
        persistentKeepalive.ifPresent(keepalive -> sb.append("persistent_keepalive_interval=").append(keepalive).append('\n'));
        // The preshared key always uses toKeyString, even when SM_ENCRYPT is set.
        presharedKey.ifPresent(key -> sb.append("preshared_key=").append(key.toKeyString()).append('\n'));
        cachedConfig = sb.toString();
        return cachedConfig;
    }

    @Override
    public int hashCode() {
        // Covers the same five fields as equals; the cached string is excluded, so caching never
        // changes the hash.
        int hash = 31 + allowedIps.hashCode();
        hash = 31 * hash + endpoint.hashCode();
        hash = 31 * hash + persistentKeepalive.hashCode();
        hash = 31 * hash + presharedKey.hashCode();
        hash = 31 * hash + publicKey.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("(Peer ");
        // Shows only the display form of the public key and the endpoint; the preshared key is
        // never printed.
        sb.append(publicKey.toDisplayString());
        endpoint.ifPresent(ep -> sb.append(" @").append(ep));
        return sb.append(')').toString();
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null.
        if (!(obj instanceof Peer))
            return false;
        final Peer other = (Peer) obj;
        return allowedIps.equals(other.allowedIps)
                && endpoint.equals(other.endpoint)
                && persistentKeepalive.equals(other.persistentKeepalive)
                && presharedKey.equals(other.presharedKey)
                && publicKey.equals(other.publicKey);
    }

    /**
     * Builder for {@link Peer}.
     */
    public static final class PeerBuilder {
        static {
            Covode.recordClassIndex(192613);
        }

        /**
         * Duplicate networks are dropped and first-seen order is kept.
         */
        private final Set<IpNetwork> allowedIps = new LinkedHashSet<>();
        private Key publicKey;
        private SafeOptional<PeerEndpoint> endpoint = SafeOptional.empty();
        private SafeOptional<Integer> persistentKeepalive = SafeOptional.empty();
        private SafeOptional<Key> presharedKey = SafeOptional.empty();

        /**
         * Adds an allowed IP address to this peer.
         *
         * @param addr the address to add
         * @return this builder
         */
        public PeerBuilder addAllowedIp(final IpNetwork addr) {
            allowedIps.add(addr);
            return this;
        }

        /**
         * Parses a string containing a list of allowed addresses and adds every
         * non-empty one to this builder.
         *
         * @param allowedIps a list of addresses to add
         * @return this builder
         * @throws BadConfigException if the string failed to be parsed into addresses
         */
        public PeerBuilder addAllowedIps(final CharSequence allowedIps) throws BadConfigException {
            try {
                for (final String ip : Attribute.split(allowedIps)) {
                    // Empty items from Attribute.split are skipped rather than parsed.
                    if (ArrayUtils2.isNotEmpty(ip)) {
                        // Networks parsed before a failing item stay in the builder when the
                        // exception is thrown.
                        this.addAllowedIp(IpNetwork.parse(ip));
                    }
                }
            } catch (ParseException ite) {
                ZZLog.errorAndFlush("Peer", allowedIps + "=ParseException e=" + ite.getMessage());
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.ALLOWED_IPS, ite);
            }
            return this;
        }

        /**
         * Builds the peer.
         *
         * @return the built peer
         * @throws BadConfigException if no public key was set
         */
        public Peer build() throws BadConfigException {
            if (publicKey == null)
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PUBLIC_KEY, BadConfigException.Reason.MISSING_ATTRIBUTE, null);
            return new Peer(this);
        }

        /**
         * Sets the persistent keepalive interval; 0 leaves it unset.
         *
         * @param persistentKeepalive the interval, in the range [0, 65535]
         * @return this builder
         * @throws BadConfigException if the interval is outside the range [0, 65535]
         */
        public PeerBuilder setKeepalive(final int persistentKeepalive) throws BadConfigException {
            // The upper bound is the largest unsigned 16-bit value.
            if (persistentKeepalive < 0 || persistentKeepalive > 65535) {
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PERSISTENT_KEEPALIVE, BadConfigException.Reason.INVALID_VALUE,
                        String.valueOf(persistentKeepalive));
            }
            // 0 maps to empty, so a disabled keepalive and an unset one compare equal and both
            // leave out the config line.
            this.persistentKeepalive = persistentKeepalive == 0 ? SafeOptional.empty() : SafeOptional.of(persistentKeepalive);
            return this;
        }

        /**
         * Parses a string containing the persistent keepalive interval and sets it
         * on this builder.
         *
         * @param persistentKeepalive the string to parse as an {@code int}
         * @return this builder
         * @throws BadConfigException if the given keepalive failed to parse, or was outside
         *                            the range [0, 65535]
         */
        public PeerBuilder setPersistentKeepalive(final String persistentKeepalive) throws BadConfigException {
            try {
                // Null, blank or non-numeric text fails here. Numbers outside [0, 65535] fail in
                // setKeepalive with INVALID_VALUE instead.
                return setKeepalive(Integer.parseInt(persistentKeepalive));
            } catch (final NumberFormatException e) {
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PERSISTENT_KEEPALIVE,
                        persistentKeepalive, e);
            }
        }


        /**
         * Sets the preshared key of this peer.
         *
         * @param presharedKey the preshared key to set
         * @return this builder
         */
        public PeerBuilder setPresharedKeyValue(final Key presharedKey) {
            // Overwrites any earlier key; unlike keepalive, no value here means unset.
            this.presharedKey = SafeOptional.of(presharedKey);
            return this;
        }

        /**
         * Parses a string containing the preshared key of this peer, and attempts to
         * set the preshared key of this builder.
         *
         * @param presharedKey the preshared key to parse and set
         * @return this builder
         * @throws BadConfigException if the key failed to be parsed
         */
        public PeerBuilder setPresharedKey(final String presharedKey) throws BadConfigException {
            try {
                return setPresharedKeyValue(Key.parse(presharedKey));
            } catch (final KeyFormatException ex) {
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PRE_SHARED_KEY, ex);
            }
        }

        /**
         * Sets the public key of this peer.
         *
         * @param publicKey the public key to set
         * @return this builder
         */
        public PeerBuilder setPublicKeyValue(final Key publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        /**
         * Parses a string containing the public key of this peer, and attempts to set
         * the public key of this builder.
         *
         * @param publicKey the public key to set
         * @return this builder
         * @throws BadConfigException if the key failed to be parsed
         */
        public PeerBuilder setPublicKey(final String publicKey) throws BadConfigException {
            try {
                if (UUSdpClient.SM_ENCRYPT) {
                    // SM_ENCRYPT is read at parse time, and toConfigString reads it again when
                    // writing.
                    return setPublicKeyValue(Key.parseSm(publicKey));
                }
                return setPublicKeyValue(Key.parse(publicKey));
            } catch (final KeyFormatException ex) {
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PUBLIC_KEY, ex);
            }
        }

        /**
         * Sets the endpoint of this peer.
         *
         * @param endpoint the endpoint to set
         * @return this builder
         */
        public PeerBuilder setEndpointValue(final PeerEndpoint endpoint) {
            this.endpoint = SafeOptional.of(endpoint);
            return this;
        }

        /**
         * Parses a string containing the endpoint of this peer, and attempts to set
         * the endpoint of this builder.
         *
         * @param endpoint the endpoint to parse and set
         * @return this builder
         * @throws BadConfigException if the endpoint failed to be parsed
         */
        public PeerBuilder setEndpoint(final String endpoint) throws BadConfigException {
            try {
                return setEndpointValue(PeerEndpoint.parse(endpoint));
            } catch (ParseException e) {
                // The raw endpoint text is logged before the failure is rethrown.
                ZZLog.errorAndFlush("Peer", endpoint + "=parseEndpoint e=" + e.getMessage());
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.ENDPOINT, e);
            }
        }
    }
}
