/*
 * Checked exception that the certificate providers throw when loading fails, optionally carrying
 * the underlying cause.
 */
package t3.utils.certs.provider;

public class CertificateLoadException extends Exception {
    public CertificateLoadException(String message) {
        super(message);
    }

    public CertificateLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
