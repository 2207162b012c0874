/*
 * Keeps the saved connections in a list in memory and mirrors them to an XML file through XStream.
 * The one instance is built on the first getInstance call, which reads the file from the data
 * folder. Every put and every remove rewrites the whole file from the list. The public methods
 * lock the instance, and the lists they return are copies, so callers can't change the saved list
 * through them.
 */
package t3.utils.connman;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import com.thoughtworks.xstream.XStream;

import app.eldanex.gui.MainWindow;

/**
 * The saved connections, kept in connections.xml in the data folder.
 */
public class ConnectionRegistry {

  private static final String FILE_NAME = "connections.xml";
  /**
   * Built lazily by getInstance, which is synchronized so that two threads asking at once still
   * share one registry.
   */
  private static ConnectionRegistry instance;

  private final Path file;
  private final List<ConnectionInfo> connections = new ArrayList<>();

  /**
   * The file is read at once, so the list is filled before any caller sees the registry.
   */
  ConnectionRegistry(Path file) {
    this.file = file;
    load();
  }

  public static synchronized ConnectionRegistry getInstance() {
    if (instance == null) {
      instance = new ConnectionRegistry(MainWindow.dataFolder().resolve(FILE_NAME));
    }
    return instance;
  }

  /**
   * A new XStream is built for each read and write. ConnectionInfo and UUID are the types allowed
   * in, and each entry is written as a connection element.
   */
  private static XStream xstream() {
    XStream xstream = new XStream();
    xstream.allowTypes(new Class[] { ConnectionInfo.class, UUID.class });
    xstream.alias("connection", ConnectionInfo.class);
    return xstream;
  }

  @SuppressWarnings("unchecked")
  private void load() {
    // A missing file means nothing has been saved yet, so the list stays empty.
    if (!Files.exists(file)) {
      return;
    }
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      connections.addAll((List<ConnectionInfo>) xstream().fromXML(reader));
    } catch (IOException | RuntimeException e) {
      Logger.error(e, "Unable to read the saved connections from {}", file);
    }
  }

  /** Writes the saved connections to the data folder. */
  private void save() {
    try {
      // The data folder may not exist before the first save.
      Files.createDirectories(file.getParent());
      try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
        xstream().toXML(new ArrayList<>(connections), writer);
      }
    } catch (IOException e) {
      Logger.error(e, "Unable to save the connections to {}", file);
    }
  }

  public synchronized List<ConnectionInfo> getConnections() {
    return new ArrayList<>(connections);
  }

  /** Adds a new connection or keeps the changes of a saved one, and saves. */
  public synchronized void put(ConnectionInfo info) {
    // contains compares by identity, since ConnectionInfo keeps Object's equals. So calling put
    // with an instance already held only writes its changed fields to the file.
    if (!connections.contains(info)) {
      connections.add(info);
    }
    save();
  }

  public synchronized void remove(ConnectionInfo info) {
    connections.remove(info);
    save();
  }

  /** The saved connection with this id, or null. */
  public synchronized ConnectionInfo findById(UUID id) {
    // The first entry with an equal UUID wins; a null id matches nothing.
    return connections.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
  }

  /** The opened connections, most recently opened first, at most max of them. */
  public synchronized List<ConnectionInfo> getRecent(int max) {
    // Connections never opened (lastOpened 0) are left out. For example, times 0, 100 and 300 with
    // max 2 give the 300 one, then the 100 one.
    return connections.stream().filter(c -> c.getLastOpened() > 0)
        .sorted(Comparator.comparingLong(ConnectionInfo::getLastOpened).reversed())
        .limit(max).collect(Collectors.toList());
  }
}
