// Stand-in for okhttp3.Handshake: the TLS session of an HTTPS call.
package okhttp3;

import java.security.cert.Certificate;
import java.util.List;

public final class Handshake {
    private final String cipherSuite;
    private final List<Certificate> peerCertificates;

    Handshake(String cipherSuite, List<Certificate> peerCertificates) {
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
    }

    public String cipherSuite() {
        return cipherSuite;
    }

    public List<Certificate> peerCertificates() {
        return peerCertificates;
    }
}
