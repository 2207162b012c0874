package t3.resources.cache;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.HashMap;
import java.util.Map;

import t3.resources.Resource;

/**
 * Keeps the content of the resources read, so a file is read again only once it has changed.
 */
public enum ResourceCache {
  INSTANCE;

  private final Map<Path, Resource> resources = new HashMap<>();
  private final Map<Path, FileTime> readTimes = new HashMap<>();

  /** The resource with its content, read from its file unless the cache holds it unchanged. */
  public synchronized Resource ensureResourceContentIsCached(Resource resource) {
    // A resource that already holds content is returned as it is, without checking its file or
    // touching the cache.
    if (resource.getContent() != null) {
      return resource;
    }
    Path path = resource.getPath();
    try {
      FileTime modified = Files.getLastModifiedTime(path);
      // A path never read has no stored time, so its first call always reads. Any change of the
      // time, earlier or later, reads the file again.
      if (!modified.equals(readTimes.get(path))) {
        resources.put(path, resource.read());
        readTimes.put(path, modified);
      }
      return resources.get(path);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
