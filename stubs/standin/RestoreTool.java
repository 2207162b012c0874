package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.bson.Document;
import org.bson.RawBsonDocument;
import org.bson.codecs.DocumentCodec;

import com.mongodb.MongoClient;

/**
 * Stand-in for the MongoDB restore tool (not on these machines), run through the script
 * {@code stubs/mongorestore}. It restores, through the driver, a dump folder ({@code <db>/<coll>.bson}),
 * one database folder, one .bson file or an archive ({@code --archive=FILE}) into the server given by
 * {@code --host}/{@code --port}. {@code --db} names the target database of a database folder or
 * .bson file and selects the database of a dump folder or archive; {@code --collection} does the
 * same for collections; {@code --drop} drops each collection before it is restored.
 */
public final class RestoreTool {

  private static final int ARCHIVE_MAGIC = 0x8199e26d;

  private final Map<String, String> options = new HashMap<>();
  private MongoClient client;
  private long restored;

  public static void main(String[] args) throws IOException {
    RestoreTool tool = new RestoreTool();
    String path = null;
    for (String arg : args) {
      if (arg.startsWith("--")) {
        String[] option = arg.split("=", 2);
        tool.options.put(option[0], option.length > 1 ? option[1] : "");
      } else {
        path = arg;
      }
    }
    try (MongoClient client = new MongoClient(tool.options.getOrDefault("--host", "127.0.0.1"),
        Integer.parseInt(tool.options.getOrDefault("--port", "27017")))) {
      tool.client = client;
      if (tool.options.containsKey("--archive")) {
        tool.restoreArchive(new File(tool.options.get("--archive")));
      } else if (path == null || !new File(path).exists()) {
        System.err.println("Nothing to restore at " + path);
        System.exit(1);
      } else {
        tool.restorePath(new File(path));
      }
    }
    System.out.println(tool.restored + " document(s) restored successfully.");
  }

  private void restorePath(File path) throws IOException {
    String db = options.get("--db");
    if (path.isFile()) {
      String name = path.getName().replaceFirst("\\.bson$", "");
      restoreFile(path, db, options.getOrDefault("--collection", name));
      return;
    }
    File[] bsonFiles = path.listFiles((d, n) -> n.endsWith(".bson"));
    if (bsonFiles.length > 0) {
      for (File file : bsonFiles) {
        restoreSelected(file, db != null ? db : path.getName(), file.getName().replaceFirst("\\.bson$", ""));
      }
      return;
    }
    for (File dbFolder : path.listFiles(File::isDirectory)) {
      if (db == null || db.equals(dbFolder.getName())) {
        for (File file : dbFolder.listFiles((d, n) -> n.endsWith(".bson"))) {
          restoreSelected(file, dbFolder.getName(), file.getName().replaceFirst("\\.bson$", ""));
        }
      }
    }
  }

  private void restoreSelected(File file, String db, String collection) throws IOException {
    if (!options.containsKey("--collection") || options.get("--collection").equals(collection)) {
      restoreFile(file, db, collection);
    }
  }

  private void restoreFile(File file, String db, String collection) throws IOException {
    prepare(db, collection);
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      Document document;
      while ((document = readDocument(in, false)) != null) {
        insert(db, collection, document);
      }
    }
  }

  /** Reads an archive: magic number, prelude, then blocks of a namespace header and its documents. */
  private void restoreArchive(File file) throws IOException {
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      if (Integer.reverseBytes(in.readInt()) != ARCHIVE_MAGIC) {
        throw new IOException(file + " is not an archive");
      }
      while (readDocument(in, true) != null) {
        // the prelude: archive and collection metadata, up to its terminator
      }
      Document header = null;
      while (in.available() > 0) {
        Document document = readDocument(in, true);
        if (document == null) {
          header = null;
        } else if (header == null) {
          header = document;
          if (!document.getBoolean("EOF", false) && selected(header)) {
            prepare(header.getString("db"), header.getString("collection"));
          }
        } else if (selected(header)) {
          insert(header.getString("db"), header.getString("collection"), document);
        }
      }
    }
  }

  private boolean selected(Document header) {
    return options.getOrDefault("--db", header.getString("db")).equals(header.getString("db"))
        && options.getOrDefault("--collection", header.getString("collection")).equals(header.getString("collection"));
  }

  private void prepare(String db, String collection) {
    if (options.containsKey("--drop")) {
      client.getDatabase(db).getCollection(collection).drop();
    }
  }

  private void insert(String db, String collection, Document document) {
    client.getDatabase(db).getCollection(collection).insertOne(document);
    restored++;
  }

  /** The next document, or null at the end of the file or, where they are used, at a terminator. */
  private static Document readDocument(DataInputStream in, boolean terminators) throws IOException {
    byte[] size = new byte[4];
    try {
      in.readFully(size);
    } catch (EOFException e) {
      return null;
    }
    int length = ByteBuffer.wrap(size).order(ByteOrder.LITTLE_ENDIAN).getInt();
    if (terminators && length == -1) {
      return null;
    }
    byte[] bytes = new byte[length];
    System.arraycopy(size, 0, bytes, 0, 4);
    in.readFully(bytes, 4, length - 4);
    return new RawBsonDocument(bytes).decode(new DocumentCodec());
  }
}
