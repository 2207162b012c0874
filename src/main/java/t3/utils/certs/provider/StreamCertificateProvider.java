/*
 * Reads certificates from an ordered list of stream sources. Each source is read fully as UTF-8
 * text, trimmed to its PEM blocks and parsed with the Bouncy Castle X.509 factory. getCertificates
 * stops at the first failing source. If earlier sources already yielded certificates, it keeps
 * them instead of failing.
 */
package t3.utils.certs.provider;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory;
import org.pmw.tinylog.Logger;

import t3.utils.ThrowableMessages;

final class StreamCertificateProvider implements CertificateProvider {
    /**
     * Filled from the constructor argument, so later changes to the caller's list do not affect
     * this provider.
     */
    protected final List<StreamSource> sources = new ArrayList<>();

    public StreamCertificateProvider(List<StreamSource> streamSources) {
        this.sources.addAll(streamSources);
    }

    private List<Certificate> readSource(StreamSource src) throws Exception {
        String all;
        try (InputStream stream = src.openStream()) {
            all = IOUtils.toString(stream, StandardCharsets.UTF_8);
        }

        // Text outside the BEGIN/END markers is dropped before parsing, so bundles with comments
        // or headers between certificates still parse.
        String             targeted      = extractPemBlocks(all);
        List<Certificate> certificates = new ArrayList<>();
        try (InputStream stream = IOUtils.toInputStream(targeted, StandardCharsets.UTF_8)) {
            BufferedInputStream           certificateStream = new BufferedInputStream(stream);
            CertificateFactory certificateFactory         = new CertificateFactory();
            // The stream is in memory, so available() is the count of unread bytes, and the loop
            // ends once every block is consumed.
            while(certificateStream.available() > 0) {
                Certificate cert = certificateFactory.engineGenerateCertificate(certificateStream);
                // A null result is skipped rather than stored.
                if (cert != null) {
                    certificates.add(cert);
                }
            }
        }
        return certificates;
    }

    /**
     * Keeps each line from a "-----BEGIN " line through the next "-----END " line, both included,
     * and joins them with "\n". For example, a header line, a BEGIN line, one base64 line, an END
     * line and a trailer give a three-line string. Input with no markers gives an empty string.
     */
    private String extractPemBlocks(String input) {
        final boolean[]     collectionStarted = {false};
        final List<String> blocks            = new ArrayList<>();
        for (final String l : input.split("\\r?\\n")) {
            if (l.startsWith("-----BEGIN ")) collectionStarted[0] = true;
            if (collectionStarted[0]) blocks.add(l);
            if (l.startsWith("-----END ")) collectionStarted[0] = false;
        }
        return String.join("\n", blocks);
    }

    @Override
    public List<Certificate> getCertificates() throws CertificateLoadException {
        final List<Certificate> certificates = new ArrayList<>();
        try {
            for (final StreamSource s : this.sources) {
                try {
                    certificates.addAll(readSource(s));
                } catch (final Exception e) {
                    // The source's toString, a path or a resource name, is appended so the message
                    // names the failing input.
                    throw new CertificateLoadException(String.format("%s (%s)", ThrowableMessages.messageOf(e), s.toString()), e);
                }
            }
        } catch (final CertificateLoadException e) {
            // Sources after the failing one are never read. If nothing was collected, the error
            // propagates; otherwise it is logged and the partial list is returned.
            if (certificates.isEmpty())
                throw e;
            else
                Logger.warn(e, "Error reading certificates. Will be choked because {0} certificate(s) have already been found", certificates.size());
        }
        Logger.debug("Found {0} certificates", certificates.size());
        return certificates;
    }
}
