/*
 * Supplies a new stream for one certificate source; the caller closes it.
 */
package t3.utils.certs.provider;

import java.io.InputStream;

@FunctionalInterface
interface StreamSource {
    InputStream openStream() throws Exception;
}
