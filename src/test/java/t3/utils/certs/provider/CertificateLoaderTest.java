/*
 * Checks the certificate providers. The default set must hold both the system and JVM
 * certificates, have no duplicates and be the same list each time it is asked for. PEM text with
 * comment lines must load in order from a file and from a class-path resource found through the
 * thread's context class loader. A missing file's error must name it, and
 * LinuxCertificateProvider.main must print the count it found. The pem helper writes a certificate
 * as a PEM block.
 */
package t3.utils.certs.provider;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateLoaderTest {
    @TempDir
    Path dir;

    @Test
    void defaultSetHoldsSystemAndJvmCertificatesAndIsBuiltOnce() throws Exception {
        List<Certificate> system = new LinuxCertificateProvider().getCertificates();
        List<Certificate> jvm = new TrustManagerCertificateProvider().getCertificates();
        assertFalse(system.isEmpty());
        assertFalse(jvm.isEmpty());

        List<Certificate> all = CertificateLoader.DEFAULT_PROVIDER.getCertificates();
        assertTrue(all.containsAll(system));
        assertTrue(all.containsAll(jvm));
        // Counting distinct elements equal to the size means no certificate appears twice.
        assertEquals(all.size(), all.stream().distinct().count());
        // The same instance comes back, so the set is built once.
        assertSame(all, CertificateLoader.DEFAULT_PROVIDER.getCertificates());
    }

    /** Two certificates with bundle comments around them, as a PEM file and as a class-path resource. */
    @Test
    void pemFileAndResourceOfTwoCertificatesLoadAsTwo() throws Exception {
        List<Certificate> jvm = new TrustManagerCertificateProvider().getCertificates();
        Path pem = dir.resolve("two.pem");
        // Comment lines come before each block; the loader must skip them and keep the two
        // certificates in order.
        Files.writeString(pem, "# first\n" + pem(jvm.get(0)) + "# second\n" + pem(jvm.get(1)));

        assertEquals(jvm.subList(0, 2), CertificateLoader.fromFiles(pem.toString()).getCertificates());

        // The context loader is swapped for one that sees the temporary directory, so "two.pem"
        // resolves as a resource; finally restores the previous loader for later tests.
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[]{dir.toUri().toURL()}, previous)) {
            thread.setContextClassLoader(loader);
            assertEquals(jvm.subList(0, 2), CertificateLoader.fromResources("two.pem").getCertificates());
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Test
    void missingPemFileNamesTheFile() {
        String missing = dir.resolve("missing.pem").toString();
        CertificateLoadException ex = assertThrows(CertificateLoadException.class,
                () -> CertificateLoader.fromFiles(missing).getCertificates());
        assertTrue(ex.getMessage().contains(missing), ex.getMessage());
    }

    @Test
    void linuxMainPrintsWhatItFound() throws Exception {
        int count = new LinuxCertificateProvider().getCertificates().size();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output goes to a buffer with autoflush, and finally restores System.out even if main
        // throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            LinuxCertificateProvider.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(buffer.toString(StandardCharsets.UTF_8).contains("Found " + count + " certificates"));
    }

    private static String pem(Certificate certificate) throws Exception {
        // The MIME encoder breaks the Base64 text into 64-character lines joined by "\n", and the
        // block ends with a newline after the END line.
        return "-----BEGIN CERTIFICATE-----\n"
               + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(certificate.getEncoded())
               + "\n-----END CERTIFICATE-----\n";
    }
}
