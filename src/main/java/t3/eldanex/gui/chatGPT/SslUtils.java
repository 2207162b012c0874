package t3.eldanex.gui.chatGPT;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.azure.core.http.ProxyOptions;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import t3.utils.certs.provider.CertificateLoader;

/**
 * TLS and proxy pieces of the AI helper's HTTP client: trust in the certificates the program
 * loads (the runtime's trust store and the system's CA bundle), and proxy authentication.
 */
public final class SslUtils {

	private SslUtils() {
	}

	public static TrustManagerFactory createTrustManagerFactory() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, null);
		List<Certificate> certificates = CertificateLoader.DEFAULT_PROVIDER.getCertificates();
		for (int i = 0; i < certificates.size(); i++) {
			keyStore.setCertificateEntry("ca-" + i, certificates.get(i));
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		return factory;
	}

	public static SSLContext createSslContext(TrustManagerFactory trustManagerFactory) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustManagerFactory.getTrustManagers(), null);
		return context;
	}

	/**
	 * Basic authentication for a proxy that has a user name.
	 */
	public static Optional<Authenticator> createProxyAuthenticator(ProxyOptions proxy) {
		if (proxy.getUsername() == null) {
			return Optional.empty();
		}
		String credentials = Credentials.basic(proxy.getUsername(), proxy.getPassword());
		return Optional.of((route, response) -> response.request().newBuilder()
				.header("Proxy-Authorization", credentials).build());
	}
}
