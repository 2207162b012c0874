/*
 * Puts three connections into a registry backed by an XML file in a temporary folder, then reads
 * the same file with a second registry. It checks the connection count, lookup by id, the display
 * name format and the read-only flag. It also checks which connections the recent list keeps and
 * in what order.
 */
package t3.utils.connman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionRegistryTest {

  @TempDir
  Path folder;

  @Test
  void savedConnectionsAreReadBackWithTheRecentOnesFirst() {
    Path file = folder.resolve("connections.xml");
    ConnectionRegistry registry = new ConnectionRegistry(file);
    ConnectionInfo older = new ConnectionInfo("older", "db1", 27017);
    older.setLastOpened(1000);
    ConnectionInfo newer = new ConnectionInfo("newer", "db2", 27018);
    newer.setLastOpened(2000);
    newer.setReadOnly(true);
    ConnectionInfo never = new ConnectionInfo("never", "db3", 27019);
    registry.put(older);
    registry.put(newer);
    registry.put(never);

    // A new registry on the same file, so every assertion below checks what the three puts stored,
    // not what the first registry holds in memory.
    ConnectionRegistry reread = new ConnectionRegistry(file);
    assertEquals(3, reread.getConnections().size());
    ConnectionInfo found = reread.findById(newer.getId());
    assertEquals("newer (db2:27018)", found.getDisplayName());
    assertTrue(found.isReadOnly());
    List<ConnectionInfo> recent = reread.getRecent(10);
    // The connection named never was given no last-opened time and is left out of the recent list;
    // newer (2000) sorts before older (1000).
    assertEquals(List.of("newer", "older"), recent.stream().map(ConnectionInfo::getName).toList());
  }
}
