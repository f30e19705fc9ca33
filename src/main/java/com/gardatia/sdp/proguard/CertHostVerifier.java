package com.gardatia.sdp.proguard;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Checks a server certificate's subject alternative names against the requested host. The subject
 * common name is never consulted.
 */
public final class CertHostVerifier implements HostnameVerifier {

    /** The hostname verifier to use for HTTPS connections. */
  public static final CertHostVerifier INSTANCE = new CertHostVerifier();

  /**
     * Uses IP address matching if the name parses as an IP address, otherwise DNS name matching.
     *
     * @param hostname May be a hostname or an IP address.
     */
  public boolean verifyHostname(String hostname, X509Certificate certificate) {
    return IpAddressUtil.isIpAddress(hostname)
        ? verifyIpAddress(hostname, certificate)
        : verifyDnsName(hostname, certificate);
  }

  /**
   * Only the pattern is lower-cased here. Callers must pass a lower-case hostname, as
   * verifyDnsName does.
   */
  public boolean matchesHostname(String hostname, String pattern) {
    // Basic sanity checks
    if (hostname == null
        || hostname.length() == 0
        || hostname.startsWith(".")
        || hostname.endsWith("..")
        || pattern == null
        || pattern.length() == 0
        || pattern.startsWith(".")
        || pattern.endsWith("..")) {
      // Invalid domain name
      return false;
    }

    // Normalize hostname and pattern by turning them into absolute domain names if they are not
    // yet absolute.
    //   www.android.com  matches www.android.com
    //   www.android.com  matches www.android.com.
    //   www.android.com. matches www.android.com.
    //   www.android.com. matches www.android.com
    if (!hostname.endsWith(".")) {
      hostname += '.';
    }
    if (!pattern.endsWith(".")) {
      pattern += '.';
    }
    // hostname and pattern are now absolute (end with '.')
    pattern = pattern.toLowerCase(Locale.US);

    if (!pattern.contains("*")) {
      // Not a wildcard pattern -- hostname and pattern must match exactly.
      return hostname.equals(pattern);
    }
    // Wildcard pattern

    // WILDCARD PATTERN RULES:
    // 1. Asterisk (*) is only permitted in the left-most domain name label and must be the
    //    only character in that label (i.e., must match the whole left-most label).
    //    For example, *.example.com is permitted, while *a.example.com, a*.example.com,
    //    a*b.example.com, a.*.example.com are not permitted.
    // 2. Asterisk (*) cannot match across domain name labels.
    //    For example, *.example.com matches test.example.com but does not match
    //    sub.test.example.com.
    // 3. Wildcard patterns for single-label domain names are not permitted.

    if ((!pattern.startsWith("*.")) || (pattern.indexOf('*', 1) != -1)) {
      // Asterisk (*) is only permitted in the left-most domain name label and must be the only
      // character in that label
      return false;
    }

    // Optimization: check whether hostname is too short to match the pattern. hostName must be at
    // least as long as the pattern because asterisk must match the whole left-most label and
    // hostname starts with a non-empty label. Thus, asterisk has to match one or more characters.
    if (hostname.length() < pattern.length()) {
      // hostname too short
      return false;
    }

    if ("*.".equals(pattern)) {
      // Wildcard pattern for single-label domain name -- not permitted.
      return false;
    }

    // hostname must end with the region of pattern following the asterisk.
    String suffix = pattern.substring(1);
    if (!hostname.endsWith(suffix)) {
      // hostname does not end with the suffix
      return false;
    }

    // Check that asterisk did not match across domain name labels.
    int suffixStartIndexInHostname = hostname.length() - suffix.length();
    // Take "*.example.com." as the pattern. For "test.example.com." the suffix starts at 4 and no
    // dot precedes it, so it matches. For "sub.test.example.com." it starts at 8 with a dot at 3,
    // so it is rejected.
    if ((suffixStartIndexInHostname > 0)
        && (hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1)) {
      // Asterisk matched across domain name labels -- not permitted.
      return false;
    }

    // hostname matches pattern
    return true;
  }

  public final boolean verifyDnsName(String hostname, X509Certificate certificate) {
    // Lower-casing here, with the pattern lower-cased in matchesHostname, makes DNS matching
    // case-insensitive.
    hostname = hostname.toLowerCase(Locale.US);
    List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);
    int size = altNames.size();
    for (int i = 0; i < size; i++) {
      // Any one matching DNS SAN is enough. A certificate without DNS SANs never matches.
      if (matchesHostname(hostname, altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  public final boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
    List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);
    int size = altNames.size();
    for (int i = 0; i < size; i++) {
      // The comparison is textual. Hex case is ignored, but the address must be written exactly as
      // in the SAN, so "::1" and "0:0:0:0:0:0:0:1" differ.
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  @Override public boolean verify(String hostname, SSLSession session) {
    try {
      // Only the leaf certificate, index 0 of the peer chain, is checked here; chain trust is not
      // judged.
      X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
      return verifyHostname(hostname, certificate);
    } catch (SSLException e) {
      // An unverified peer raises SSLPeerUnverifiedException, a subclass of SSLException, and is
      // rejected.
      return false;
    }
  }

  /**
   * Tag numbers as returned by getSubjectAlternativeNames: 2 is dNSName, 7 is iPAddress.
   */
  private static final int ALT_DNS_NAME = 2;
  private static final int ALT_IPA_NAME = 7;

  /**
   * Returns a list with subject alternative names (SANs) of the given {code type}.
   * If the certificate contains no SANs or they cannot be parsed, this method returns an empty list.
   */
  public static List<String> getSubjectAltNamesOfType(
      X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    Collection<List<?>> subjectAltNames;
    try {
      subjectAltNames = certificate.getSubjectAlternativeNames();
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
    if (subjectAltNames == null) {
      return Collections.emptyList();
    }
    for (List<?> subjectAltName : subjectAltNames) {
      if (subjectAltName == null || subjectAltName.size() < 2) {
        continue; // Bogus SAN.
      }
      // Entries are [type, value] lists. Ones too short or without a type are skipped.
      Integer altNameType = (Integer) subjectAltName.get(0);
      if (altNameType == null) {
        continue; // Bogus SAN -- alt name must have a type.
      }
      // The null check must stay above this line because the comparison unboxes altNameType.
      if (altNameType != type) {
        continue;
      }
      // For types 2 and 7 the value is a String. Entries of other types are skipped before this
      // cast.
      String altName = (String) subjectAltName.get(1);
      if (altName != null) {
        result.add(altName);
      }
    }
    return result;
  }

  /**
   * Returns a list of subject alternative names (SANs) presented by the certificate,
   * IP address names first, then DNS names.
   */
  public static List<String> getSubjectAltNames(X509Certificate certificate) {
    // Each lookup returns an empty list on parse failure, so the combined result is empty rather
    // than null.
    List<String> altIpaNames = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);
    List<String> altDnsNames = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);
    List<String> names = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
    names.addAll(altIpaNames);
    names.addAll(altDnsNames);
    return names;
  }
}
