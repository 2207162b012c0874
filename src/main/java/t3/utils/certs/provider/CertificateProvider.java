package t3.utils.certs.provider;

import java.security.cert.Certificate;
import java.util.List;

/**
 * Source of certificates; implementations may throw instead of returning an empty list.
 */
@FunctionalInterface
public interface CertificateProvider {
    /**
     * Returns the certificates found by this provider.
     *
     * @return list of certificates
     * @throws CertificateLoadException if certificates can not be loaded
     */
    List<Certificate> getCertificates() throws CertificateLoadException;
}
