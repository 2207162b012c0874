/*
 * Lists the issuers accepted by the JDK's default trust managers, which are initialized from the
 * runtime's default trust store when given a null KeyStore, and reports the count. Every failure,
 * including a manager that is not an X509TrustManager, becomes a CertificateLoadException.
 */
package t3.utils.certs.provider;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import t3.utils.ThrowableMessages;
import t3.utils.certs.CertificateUtils;

class TrustManagerCertificateProvider implements CertificateProvider {

    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        ArrayList<Certificate> accepted = new ArrayList<>();
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast selects the init(KeyStore) overload; null means the default trust store is
            // used.
            factory.init((KeyStore) null);
            Stream.of(factory.getTrustManagers())
                    .forEach(t -> accepted.addAll(Arrays.asList(((X509TrustManager) t).getAcceptedIssuers())));
        } catch (Exception e) {
            throw new CertificateLoadException(ThrowableMessages.messageOf(e), e);
        }
        CertificateUtils.reportLoaded("TrustManagerFactory", accepted);
        return accepted;
    }
}
