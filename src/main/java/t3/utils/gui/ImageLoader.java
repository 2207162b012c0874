/*
 * Caches class-path images by path in a concurrent map, so each path is read once while its image
 * stays undisposed.
 */
package t3.utils.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

/**
 * Images read from the class path by their path, each read once; null for a path not found.
 */
public final class ImageLoader {
  private static final Map<String, Image> images = new ConcurrentHashMap<>();

  private ImageLoader() {
  }

  public static Image load(String path) {
    Image image = images.get(path);
    // A disposed image is read again and replaces its entry in the cache.
    if (image == null || image.isDisposed()) {
      try (InputStream in = ImageLoader.class.getClassLoader().getResourceAsStream(path)) {
        // A path that is not found is not cached, so every call for it tries the class path again.
        if (in == null) {
          return null;
        }
        image = new Image(Display.getDefault(), in);
        images.put(path, image);
      } catch (IOException e) {
        Logger.error(e, "Unable to read the image {}", path);
        return null;
      }
    }
    return image;
  }
}
