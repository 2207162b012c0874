package t3.compare;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

import app.utils.version.JsonUtils;
import compare.config.CollectionConfig;
import compare.config.CompareMode;
import compare.config.ComparedPair;
import compare.config.ComparisonConfig;
import compare.config.DocumentComparator;
import compare.config.FieldEntry;
import compare.config.FieldList;
import t3.compare.result.item.ComparisonItem;
import t3.utils.connman.Connection;
import t3.utils.mongo.json.parser.JsonParser;
import t3.utils.operations.Operation;
import t3.utils.parse.JsonParseException;

/**
 * Compares two collections: walks the source documents the source filter selects, in batches of
 * the configured size, finds each one's match on the target side (by _id or by the match fields),
 * then walks the target side for the documents no source document matches. Each pair is read and
 * compared by a {@link DocumentComparator}.
 */
public class ComparisonRun {
  private final ComparisonConfig config;
  private final Connection sourceConnection;
  private final Connection targetConnection;
  private final DocumentComparator comparator;

  public ComparisonRun(ComparisonConfig config, Connection sourceConnection, Connection targetConnection) {
    this.config = config;
    this.sourceConnection = sourceConnection;
    this.targetConnection = targetConnection;
    this.comparator = new DocumentComparator(config);
  }

  /** The compared items, source side first; the operation's log tells the progress. */
  public List<ComparisonItem> run(Operation op) {
    CollectionConfig source = config.getSourceConfig();
    CollectionConfig target = config.getTargetConfig();
    Document sourceFilter = parse(source.getFilterQuery(), "filter query");
    Document targetFilter = parse(target.getFilterQuery(), "filter query");
    // the comparator reads each pair with these; one it cannot parse fails the run as a filter does
    parse(source.getProjectionFields(), "projection");
    parse(target.getProjectionFields(), "projection");
    FieldList fields = config.getCompareMode() == CompareMode.SPECIFIC_FIELDS ? config.getComparisonFields() : null;
    List<ComparisonItem> items = new ArrayList<>();

    List<ComparisonItem> batch = new ArrayList<>();
    for (Document document : collection(sourceConnection, source).find(sourceFilter).batchSize(config.getBatchSize())) {
      Object targetId = matchId(document, collection(targetConnection, target), targetFilter);
      batch.add(new ComparisonItem(source, target, document.get("_id"), targetId));
      if (batch.size() == config.getBatchSize()) compare(batch, items, fields, op);
    }
    compare(batch, items, fields, op);

    for (Document document : collection(targetConnection, target).find(targetFilter).batchSize(config.getBatchSize())) {
      if (matchId(document, collection(sourceConnection, source), sourceFilter) == null) {
        batch.add(new ComparisonItem(source, target, null, document.get("_id")));
        if (batch.size() == config.getBatchSize()) compare(batch, items, fields, op);
      }
    }
    compare(batch, items, fields, op);
    return items;
  }

  private void compare(List<ComparisonItem> batch, List<ComparisonItem> items, FieldList fields, Operation op) {
    if (op.isCancelled()) throw new IllegalStateException("Cancelled");
    for (ComparisonItem item : batch) {
      ComparedPair pair = comparator.compareDocuments(comparator.fetchPair(item, sourceConnection, targetConnection), item, fields);
      if (pair != null) {
        item.setPair(pair);
        items.add(item);
      }
    }
    batch.clear();
    op.log("Compared " + items.size() + " documents");
  }

  /** The _id of the other side's document whose match fields hold the document's values, or null. */
  private Object matchId(Document document, MongoCollection<Document> other, Document otherFilter) {
    Document match = new Document();
    for (FieldEntry field : config.getEffectiveMatchFields()) {
      match.put(field.fieldName, document.getEmbedded(List.of(field.fieldName.split("\\.")), Object.class));
    }
    Document found = other.find(new Document("$and", List.of(otherFilter, match))).projection(new Document("_id", 1)).first();
    return found == null ? null : found.get("_id");
  }

  private static MongoCollection<Document> collection(Connection connection, CollectionConfig config) {
    return connection.getDatabase(config.getDatabaseName()).getCollection(config.getCollectionName());
  }

  private static Document parse(String json, String what) {
    try {
      return JsonUtils.toDocument(new JsonParser().parse(json, false));
    } catch (JsonParseException e) {
      throw new IllegalStateException("Unable to parse " + what + " '" + json + "': " + e.getMessage(), e);
    }
  }
}
