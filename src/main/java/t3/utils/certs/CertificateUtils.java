/*
 * Logs how many certificates a source supplied, at info level. It then logs each X.509
 * certificate's subject at debug level; certificates of other types are counted but not listed.
 */
package t3.utils.certs;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import org.pmw.tinylog.Logger;

/**
 * Logs what a certificate provider found.
 */
public final class CertificateUtils {
    private CertificateUtils() {
    }

    public static void reportLoaded(String source, List<? extends Certificate> certificates) {
        Logger.info("{}: loaded {} certificate(s)", source, certificates.size());
        for (Certificate certificate : certificates) {
            // The subject is written as its distinguished name in RFC 2253 form.
            if (certificate instanceof X509Certificate)
                Logger.debug("{}: {}", source, ((X509Certificate) certificate).getSubjectX500Principal().getName());
        }
    }
}
