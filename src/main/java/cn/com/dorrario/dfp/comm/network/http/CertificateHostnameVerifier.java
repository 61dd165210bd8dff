/*
 * Checks that a TLS server's leaf certificate covers the host name. verify takes the first peer
 * certificate, and IP_PATTERN decides whether the host is an IP literal or a DNS name. The
 * matching subjectAltName entries are then compared: type 7 (iPAddress) or type 2 (dNSName), as in
 * X.509. The subject common name is never consulted. Missing or unparseable alt names, or an
 * unverified peer, all yield false.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class CertificateHostnameVerifier implements HostnameVerifier {
    private static final int TYPE_DNS = 2;
    private static final int TYPE_IP = 7;

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();
    /**
     * The left branch matches hex with a colon, such as fe80::1; the right branch matches digits
     * and dots, such as 10.0.0.1. Anything else is treated as a DNS name.
     */
    private static final Pattern IP_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList result = new ArrayList();

        try {
            Collection altNames = certificate.getSubjectAlternativeNames();
            if (altNames == null) {
                return Collections.emptyList();
            }

            Iterator iterator = altNames.iterator();

            // Skips null entries, entries with fewer than two elements and entries of another
            // type. Each kept entry is [Integer type, String value].
            while (true) {
                Object entry;
                do {
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return result;
                            }

                            entry = iterator.next();
                        } while (entry == null);
                    } while (((List) entry).size() < 2);
                } while (!Integer.valueOf(type).equals((Integer) ((List) entry).get(0)));

                String altName = (String) ((List) entry).get(1);
                if (altName != null) {
                    result.add(altName);
                }
            }
        } catch (CertificateParsingException ex) {
            return Collections.emptyList();
        }
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        List altNames = getSubjectAltNames(certificate, 7);
        int i = 0;

        for (int size = altNames.size(); i < size; ++i) {
            // The match is exact but ignores case, so IPv6 hex digits may differ in case but not
            // in notation.
            if (ipAddress.equalsIgnoreCase((String) altNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        String hostnameAscii = hostname.toLowerCase(Locale.US);
        Iterator i = getSubjectAltNames(certificate, 2).iterator();

        String altName;
        do {
            if (!i.hasNext()) {
                return false;
            }

            altName = (String) i.next();
        } while (!matchHostnamePattern(hostnameAscii, altName));

        return true;
    }

    public boolean matchHostnamePattern(String input, String pattern) {
        if (input == null || input.length() == 0 || input.startsWith(".") || input.endsWith("..")) {
            return false;
        }

        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }

        // Both sides get a trailing dot so absolute and relative names compare alike; example.com
        // matches example.com. after this step. Empty names, leading dots and a trailing double
        // dot were rejected above.
        if (!input.endsWith(".")) {
            input += '.';
        }

        if (!pattern.endsWith(".")) {
            pattern += '.';
        }

        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return input.equals(pattern);
        } else if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1) {
            if (input.length() < pattern.length()) {
                return false;
            } else if ("*.".equals(pattern)) {
                return false;
            } else {
                String suffix = pattern.substring(1);
                if (!input.endsWith(suffix)) {
                    return false;
                } else {
                    // The wildcard covers exactly one label. For *.example.com, a.example.com
                    // gives suffix start 1 with no earlier dot, so true; b.a.example.com finds a
                    // dot before the suffix, so false.
                    int suffixStartIndexInInput = input.length() - suffix.length();
                    return suffixStartIndexInInput <= 0 || input.lastIndexOf('.', suffixStartIndexInInput - 1) == -1;
                }
            }
        } else {
            return false;
        }
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        return IP_PATTERN.matcher(host).matches() ? verifyIpAddress(host, certificate) : verifyDnsName(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        try {
            // getPeerCertificates throws SSLPeerUnverifiedException, a subclass of SSLException,
            // when the peer is unverified.
            return this.verifyHostname(host, (X509Certificate) sslSession.getPeerCertificates()[0]);
        } catch (SSLException ex) {
            return false;
        }
    }
}
