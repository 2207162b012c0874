/*
 * Opens a classpath resource through Guava, which throws IllegalArgumentException if the name is
 * not found; toString returns the name for error messages.
 */
package t3.utils.certs.provider;

import com.google.common.io.Resources;

import java.io.InputStream;

class ResourceStreamSource implements StreamSource {
    final String resourceName;

    ResourceStreamSource(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public InputStream openStream() throws Exception {
        return Resources.asByteSource(Resources.getResource(resourceName)).openStream();
    }

    @Override
    public String toString() {
        return resourceName;
    }
}
