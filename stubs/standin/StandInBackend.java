package standin;

import java.util.Map;

import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

/**
 * The stand-in's backend: the served in-memory backend, plus {@code mapReduce} (run by
 * {@link MapReduceCommand}) and the {@code explain} command for find
 * (verbosity executionStats), which the served one lacks. The plan is computed from the query it
 * runs: a lookup by _id alone uses the _id index, any other filter scans the collection; sort and
 * projection add their stages.
 */
class StandInBackend extends MemoryBackend {

  @Override
  public Document handleCommand(Channel channel, String database, String command, Document query) {
    if (command.equalsIgnoreCase("mapReduce")) {
      return MapReduceCommand.run(resolveDatabase(database).resolveCollection((String) query.get(command), false), query);
    }
    if (!command.equalsIgnoreCase("explain") || !(query.get("explain") instanceof Document find)
        || !find.containsKey("find")) {
      return super.handleCommand(channel, database, command, query);
    }
    String collection = (String) find.get("find");
    Document filter = find.get("filter") instanceof Document f ? f : new Document();
    long start = System.currentTimeMillis();
    // Stats come from two counts, ignoring limit and skip; only the _id index is ever planned,
    // whereas MongoDB runs the query and may use any index.
    long total = count(channel, database, collection, new Document());
    long returned = count(channel, database, collection, filter);
    boolean byId = filter.size() == 1 && filter.containsKey("_id") && !(filter.get("_id") instanceof Map);
    Document plan = byId
        ? new Document("stage", "FETCH").append("inputStage", new Document("stage", "IXSCAN").append("indexName", "_id_"))
        : new Document("stage", "COLLSCAN").append("filter", filter);
    if (find.get("sort") instanceof Document sort && !sort.isEmpty()) {
      plan = new Document("stage", "SORT").append("sortPattern", sort).append("inputStage", plan);
    }
    if (find.get("projection") instanceof Document projection && !projection.isEmpty()) {
      plan = new Document("stage", "PROJECTION_SIMPLE").append("transformBy", projection).append("inputStage", plan);
    }
    return new Document("queryPlanner", new Document("namespace", database + "." + collection).append("winningPlan", plan))
        .append("executionStats", new Document("executionSuccess", true)
            .append("nReturned", returned)
            .append("executionTimeMillis", System.currentTimeMillis() - start)
            .append("totalKeysExamined", byId ? returned : 0L)
            .append("totalDocsExamined", byId ? returned : total))
        .append("ok", 1.0);
  }

  private long count(Channel channel, String database, String collection, Document filter) {
    Document answer = super.handleCommand(channel, database, "count", new Document("count", collection).append("query", filter));
    return ((Number) answer.get("n")).longValue();
  }
}
