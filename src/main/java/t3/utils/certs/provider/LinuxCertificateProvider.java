/*
 * Reads the system CA bundle file through the same stream loader that fromFiles uses, and reports
 * how many certificates it found; main prints the count for a manual check.
 */
package t3.utils.certs.provider;

import java.security.cert.Certificate;
import java.util.List;

import t3.utils.certs.CertificateUtils;

class LinuxCertificateProvider implements CertificateProvider {
    /**
     * A missing file surfaces as a CertificateLoadException from the stream provider, which
     * loadAll logs and collects.
     */
    private static final String CERT_BUNDLE_PATH = "/etc/ssl/certs/ca-certificates.crt";

    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        List<Certificate> certificates = CertificateLoader
                .fromFiles(CERT_BUNDLE_PATH)
                .getCertificates();
        CertificateUtils.reportLoaded("LinuxCertificateProvider", certificates);
        return certificates;
    }

    public static void main(String[] args) throws CertificateLoadException {
        final List<Certificate> certificates = new LinuxCertificateProvider().getCertificates();
        System.out.println("Found " + certificates.size() + " certificates");
    }
}
