/*
 * Runs the macOS security command to export every certificate in the System keychain as PEM and
 * parses the output as X.509. The work runs on a shared background thread, so a caller waits at
 * most three seconds. The running process is kept in a static field so that a failed wait, or the
 * next start, can kill it. main runs the provider on its own and prints the count.
 */
package t3.utils.certs.provider;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import t3.utils.ThrowableMessages;
import t3.utils.NamedThread;
import t3.utils.certs.CertificateUtils;

class MacOsSystemCertificateProvider implements CertificateProvider {

    private static final String           KEYCHAIN_COMMAND = "/usr/bin/security find-certificate -a -p /Library/Keychains/System.keychain";
    /**
     * One worker serves all instances, so keychain reads run one at a time.
     */
    private static final ExecutorService executor         = Executors.newSingleThreadExecutor(
            runnable -> new NamedThread(runnable, "MacOSXSystemCertificateProviderThread")
    );

    /**
     * Shared by every instance and by the worker; it holds the most recently started process and
     * is replaced on each start.
     */
    private static Process keychainProcess;
    
    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        /* Limit the time the keychain read may take */
        Future<List<Certificate>> future = executor.submit(this::readCertificates);
        try {
            // Any failure, whether a timeout, an interruption or an exception thrown by
            // readCertificates, kills the process, and all of them are wrapped with the timeout
            // wording.
            return future.get(3, TimeUnit.SECONDS);
        } catch (Exception ex) {
            destroyKeychainProcess();
            throw new CertificateLoadException("Apple System KeyStore timeout: " + ThrowableMessages.messageOf(ex), ex);
        }
    }

    /**
     * Runs on the worker thread. generateCertificates consumes the whole output stream, so this
     * returns only once the process output ends.
     */
    public List<Certificate> readCertificates() throws CertificateLoadException {
        List<Certificate> certificates;

        try (InputStream systemStream = startKeychainProcess()) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            certificates = new ArrayList<>(certificateFactory.generateCertificates(systemStream));
        } catch (InterruptedException | IOException | CertificateException e) {
            throw new CertificateLoadException("Apple System KeyStore: " + ThrowableMessages.messageOf(e), e);
        }
        CertificateUtils.reportLoaded("MacOSXSystemCertificateProvider", certificates);
        return certificates;
    }

    private static void destroyKeychainProcess() {
        if (keychainProcess != null && keychainProcess.isAlive()) {
            keychainProcess.destroyForcibly();
        }
    }

    private static InputStream startKeychainProcess() throws IOException, InterruptedException {
        // Any earlier process that is still alive is killed first, so at most one runs at a time.
        destroyKeychainProcess();
        // The command is split on whitespace into arguments, which works because no single
        // argument contains a space.
        keychainProcess = new ProcessBuilder(KEYCHAIN_COMMAND.split("\\s+")).start();
        return keychainProcess.getInputStream();
    }

    public static void main(String[] args) throws CertificateLoadException {
        final List<Certificate> certificates = new MacOsSystemCertificateProvider().getCertificates();
        System.out.println("Found " + certificates.size() + " certificates");
    }
}
