/*
 * Reads the Windows trusted-root store and the current user's personal store through the JDK's
 * Windows-ROOT and Windows-MY key store types. It returns the root certificates followed by the
 * personal ones, and reports each store separately. If either store fails to load, the whole call
 * fails, so the root certificates are lost when the personal store throws. main prints the count.
 */
package t3.utils.certs.provider;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import t3.utils.ThrowableMessages;
import t3.utils.certs.CertificateUtils;
import t3.utils.certs.KeyStoreCertificates;

class WindowsCertificateProvider implements CertificateProvider {
    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        List<Certificate> rootCertificates = loadKeyStore("Windows-ROOT");
        CertificateUtils.reportLoaded("Windows-ROOT", rootCertificates);

        List<Certificate> personalCertificates = loadKeyStore("Windows-MY");
        CertificateUtils.reportLoaded("Windows-MY", personalCertificates);

        List<Certificate> certificates = new ArrayList<>();
        certificates.addAll(rootCertificates);
        certificates.addAll(personalCertificates);
        return certificates;
    }

    /**
     * The name goes straight to KeyStore.getInstance. A name that no provider offers raises
     * KeyStoreException, which is wrapped the same way as the load errors.
     */
    private List<Certificate> loadKeyStore(String name) throws CertificateLoadException {
        try {
            KeyStore ks = KeyStore.getInstance(name);
            ks.load(null, null);
            return KeyStoreCertificates.listCertificates(ks);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new CertificateLoadException("Windows KeyStore: " + ThrowableMessages.messageOf(e), e);
        }
    }

    public static void main(String[] args) throws CertificateLoadException {
        final List<Certificate> certificates = new WindowsCertificateProvider().getCertificates();
        System.out.println("Found " + certificates.size() + " certificates");
    }
}
