package t3.utils.certs;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the certificates held in a loaded key store.
 */
public final class KeyStoreCertificates {
    private KeyStoreCertificates() {
    }

    /**
     * One certificate per alias, in alias order; aliases without a certificate are skipped.
     */
    public static List<Certificate> listCertificates(KeyStore keyStore) throws KeyStoreException {
        List<Certificate> certificates = new ArrayList<>();
        // Collections.list copies the enumeration, so the list follows the store's alias order.
        for (String alias : Collections.list(keyStore.aliases())) {
            // A trusted certificate entry, or the first certificate of a key entry's chain; null
            // for entries with none, such as secret keys.
            Certificate certificate = keyStore.getCertificate(alias);
            if (certificate != null)
                certificates.add(certificate);
        }
        return certificates;
    }
}
