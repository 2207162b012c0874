/*
 * Loads every certificate from the macOS keychain through the Apple provider's KeychainStore key
 * store type and reports the count. Any failure to find or load the store becomes a
 * CertificateLoadException, with the cause kept. main runs the provider on its own and prints the
 * count.
 */
package t3.utils.certs.provider;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import t3.utils.ThrowableMessages;
import t3.utils.certs.CertificateUtils;
import t3.utils.certs.KeyStoreCertificates;

class MacOsKeyStoreCertificateProvider implements CertificateProvider {
    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        List<Certificate> certificates = new ArrayList<>();
        try {
            // NoSuchProviderException is raised here wherever the Apple provider is not
            // registered, and it gets its own message.
            KeyStore ks = KeyStore.getInstance("KeychainStore", "Apple");
            ks.load(null, null);
            certificates.addAll(KeyStoreCertificates.listCertificates(ks));
        } catch (NoSuchProviderException e) {
            throw new CertificateLoadException("Apple KeyStore not found: " + e.getMessage(), e);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            // Load and listing failures share one wording that is built from the cause's message.
            throw new CertificateLoadException("Apple KeyStore: " + ThrowableMessages.messageOf(e), e);
        }
        CertificateUtils.reportLoaded("MacOSXKeyStoreCertificateProvider", certificates);
        return certificates;
    }

    public static void main(String[] args) throws CertificateLoadException {
        final List<Certificate> certificates = new MacOsKeyStoreCertificateProvider().getCertificates();
        System.out.println("Found " + certificates.size() + " certificates");
    }
}
