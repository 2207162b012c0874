package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

/**
 * Stand-in for a MongoDB server: the served mongo-java-server with its in-memory backend, bound to
 * 127.0.0.1. Run it with {@code java standin.MongoStandIn [port]} (default: the system property
 * {@code mongo.port}, else 27017); tests call {@link #start(int)}. The mapReduce command, which the
 * backend lacks, is run by {@link MapReduceCommand}.
 */
public final class MongoStandIn implements AutoCloseable {

  private final MongoServer server;

  private MongoStandIn(MongoServer server) {
    this.server = server;
  }

  /** Starts the stand-in on the given loopback port; 0 picks a free one. */
  public static MongoStandIn start(int port) {
    MongoServer server = new MongoServer(new MemoryBackend() {
      @Override
      public Document handleCommand(Channel channel, String database, String command, Document query) {
        if (command.equalsIgnoreCase("mapReduce")) {
          return MapReduceCommand.run(resolveDatabase(database).resolveCollection((String) query.get(command), false), query);
        }
        return super.handleCommand(channel, database, command, query);
      }
    });
    server.bind("127.0.0.1", port);
    return new MongoStandIn(server);
  }

  public int getPort() {
    return server.getLocalAddress().getPort();
  }

  @Override
  public void close() {
    server.shutdownNow();
  }

  public static void main(String[] args) throws InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mongo.port", 27017);
    MongoStandIn standIn = start(port);
    System.out.println("MongoDB stand-in listening on 127.0.0.1:" + standIn.getPort());
    Thread.currentThread().join();
  }
}
