/*
 * Opens a file-system path as a stream of certificate text; toString returns the path so that load
 * errors can name the source.
 */
package t3.utils.certs.provider;

import java.io.FileInputStream;
import java.io.InputStream;

class FileStreamSource implements StreamSource {
    final String filePath;

    FileStreamSource(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public InputStream openStream() throws Exception {
        return new FileInputStream(filePath);
    }

    @Override
    public String toString() {
        return filePath;
    }
}
