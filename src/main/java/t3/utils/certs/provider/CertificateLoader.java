/*
 * Builds certificate providers from files, from classpath resources or from the operating system's
 * stores. File and resource providers share StreamCertificateProvider, which reads each named
 * source in order. platformDefault merges several store providers through loadAll.
 * DEFAULT_PROVIDER wraps that in a cache, so after the first successful call the stores are not
 * read again.
 */
package t3.utils.certs.provider;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableObject;
import org.pmw.tinylog.Logger;

import t3.utils.ThrowableMessages;
import t3.utils.OperatingSystem;

public class CertificateLoader {
    /**
     * Built when the class loads, but no store is read until getCertificates is first called.
     */
    public static CertificateProvider DEFAULT_PROVIDER = cached(platformDefault());

    public static CertificateProvider fromFiles(String... path) {
        return fromFileList(List.of(path));
    }

    public static CertificateProvider fromFileList(List<String> path) {
        List<StreamSource> streams = path.stream().map(FileStreamSource::new).collect(Collectors.toList());
        return new StreamCertificateProvider(streams);
    }

    public static CertificateProvider fromResources(String... path) {
        return fromResourceList(List.of(path));
    }

    public static CertificateProvider fromResourceList(List<String> paths) {
        List<StreamSource> streams = paths.stream().map(ResourceStreamSource::new).collect(Collectors.toList());
        return new StreamCertificateProvider(streams);
    }

    /**
     * The JDK trust manager comes first on every platform. The operating system is checked once,
     * here, and the returned lambda runs all the chosen providers again on each call.
     */
    public static CertificateProvider platformDefault() {
        List<CertificateProvider> providers;
        if (OperatingSystem.isMac())
            providers = List.of(new TrustManagerCertificateProvider(),
                                new MacOsKeyStoreCertificateProvider(),
                                new MacOsSystemCertificateProvider());
        else if (OperatingSystem.isWindows())
            providers = List.of(new TrustManagerCertificateProvider(),
                                new WindowsCertificateProvider());
        else
            providers = List.of(new TrustManagerCertificateProvider(), new LinuxCertificateProvider());

        return () -> loadAll(providers);
    }

    /**
     * A single provider's failure is logged and collected rather than thrown, so one working
     * provider is enough. For example, on macOS, if the trust manager yields 150 certificates and
     * both keychain providers fail, the 150 are returned. An exception is thrown only when nothing
     * was loaded and at least one error occurred.
     */
    private static List<Certificate> loadAll(List<CertificateProvider> providers) throws CertificateLoadException {
        List<Certificate>            certificates   = new ArrayList<>();
        List<CertificateLoadException> loadExceptions = new ArrayList<>();

        for (CertificateProvider provider : providers) {
            try {
                certificates.addAll(provider.getCertificates());
            } catch (CertificateLoadException ex) {
                Logger.warn(ex);
                loadExceptions.add(ex);
            } catch (Exception ex) {
                Logger.warn(ex);
                // Other exception types are wrapped so that combineErrors sees one uniform type.
                loadExceptions.add(new CertificateLoadException(ThrowableMessages.messageOf(ex), ex));
            }
        }

        // If every provider returns an empty list without an error, an empty list is returned.
        if (certificates.isEmpty() && !loadExceptions.isEmpty())
            throw combineErrors(loadExceptions);

        // Duplicates across providers, as judged by Certificate.equals, are dropped, keeping the
        // order of first occurrence.
        return certificates.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Precondition: at least one error. A single error is returned unchanged. With three errors,
     * their messages are joined by blank lines under one heading, and their causes are not
     * attached.
     */
    private static CertificateLoadException combineErrors(List<CertificateLoadException> errors) {
        if (errors.isEmpty())
            throw new IllegalArgumentException("No errors");
        if (errors.size() == 1)
            return errors.get(0);

        return new CertificateLoadException("no certificates found, multiple errors:\n" + errors
                .stream()
                .map(CertificateLoadException::getMessage)
                .collect(Collectors.joining("\n\n")));
    }

    /**
     * The first call that succeeds stores an unmodifiable copy. If the delegate throws, nothing is
     * stored and the next call tries again.
     */
    private static CertificateProvider cached(CertificateProvider delegate) {
        final MutableObject<List<Certificate>> cache = new MutableObject<>();
        return () -> {
            if (cache.getValue() == null)
                cache.setValue(List.copyOf(delegate.getCertificates()));
            return cache.getValue();
        };
    }
}
