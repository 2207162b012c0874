/*
 * Fetches one source document and one target document by id and compares them under a
 * ComparisonConfig. fetchPair reads both sides through findDocument. compareDocuments then builds
 * a ComparedPair of linked Documents, running FieldComparator for a matched pair or adding a
 * placeholder side for an unmatched one, and sets the ComparisonItem's status. The config is fixed
 * at construction, and idConverter is reused across calls.
 */
package compare.config;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import t3.compare.FieldComparator;
import t3.compare.result.item.ComparisonItem;
import compare.config.ComparedPair;
import t3.compare.result.pair.DocumentPair;
import t3.utils.connman.Connection;
import t3.utils.document.DiffStatus;
import t3.utils.document.Documents;
import t3.utils.mongo.json.parser.JsonParser;
import t3.utils.parse.JsonParseException;
import t3.utils.version.DocumentConverter;
import t3.utils.version.IdConverter;
import app.utils.version.JsonUtils;

public class DocumentComparator {

  private final IdConverter idConverter = new IdConverter();
  private final ComparisonConfig comparisonConfig;

  public DocumentComparator(ComparisonConfig comparisonConfig) {
    this.comparisonConfig = comparisonConfig;
  }

  /**
   * Either document may be null when it is missing or the filter fails to parse; a failed read
   * throws IllegalStateException.
   */
  public DocumentPair fetchPair(ComparisonItem item, Connection sourceConnection, Connection targetConnection) {
    Document sourceDocument = findDocument(item.getSourceId(), item.getSourceConfig(), sourceConnection);
    Document targetDocument = findDocument(item.getTargetId(), item.getTargetConfig(), targetConnection);

    return new DocumentPair(sourceDocument, targetDocument);
  }

  public ComparedPair compareDocuments(DocumentPair documentPair, ComparisonItem item, FieldList fieldsToCompare) {
    ComparedPair comparedPair = null;

    if (documentPair.isMatched()) {
      comparedPair = compareMatched(item.getSourceId(), item.getTargetId(), documentPair, fieldsToCompare);

      if (comparedPair.getSource() == null) {
        item.setStatus(DiffStatus.DIFFERING);
      } else {
        // The item's status follows the status the source side holds after compareMatched has run.
        if (comparedPair.getSource().getStatus() == DiffStatus.IDENTICAL) {
          item.setStatus(DiffStatus.IDENTICAL);
        } else {
          item.setStatus(DiffStatus.DIFFERING);
        }
      }
    } else if (documentPair.isSourceOnly()) {
      comparedPair = unmatchedPair(item.getSourceId(), documentPair.getSourceDocument(), DiffStatus.SOURCE_ONLY_SOURCE_SIDE, DiffStatus.SOURCE_ONLY_TARGET_SIDE, "No target document matched");
      item.setStatus(DiffStatus.SOURCE_ONLY);
    } else if (documentPair.isTargetOnly()) {
      comparedPair = unmatchedPair(item.getTargetId(), documentPair.getTargetDocument(), DiffStatus.TARGET_ONLY_TARGET_SIDE, DiffStatus.TARGET_ONLY_SOURCE_SIDE, "No source document matched");
      item.setStatus(DiffStatus.TARGET_ONLY);
    }

    // A pair that is neither matched nor one-sided yields null here and leaves the item's status
    // unchanged.
    if (comparedPair != null) {
      comparedPair.markSourceSide();
      comparedPair.markTargetSide();
    }

    return comparedPair;
  }

  private ComparedPair compareMatched(Object sourceId, Object targetId, DocumentPair documentPair, FieldList fieldsToCompare) {
    Documents sourceDocs = wrapDocument(sourceId, documentPair.getSourceDocument());
    Documents targetDocs = wrapDocument(targetId, documentPair.getTargetDocument());

    sourceDocs.link(targetDocs);
    targetDocs.link(sourceDocs);

    new FieldComparator(comparisonConfig).compare(sourceDocs, targetDocs, fieldsToCompare);
    return new ComparedPair(sourceDocs, targetDocs);
  }

  public Document findDocument(Object id, CollectionConfig config, Connection connection) {
    Document filterDocument;
    try {
      // A filter that is not valid JSON is logged and treated as no document, so the caller sees a
      // missing document rather than an error.
      filterDocument = JsonUtils.toDocument(new JsonParser().parse(config.getFilterQuery(), false));
    } catch (JsonParseException e) {
      Logger.warn(e, "Unable to parse filter query '" + config.getFilterQuery() + "'");
      return null;
    }

    // The match id replaces any _id set by the filter query; for example, filter {"status": "A"}
    // with id 7 searches {"status": "A", "_id": 7}.
    filterDocument.put("_id", id);

    try {
      MongoDatabase database = connection.getDatabase(config.getDatabaseName());
      MongoCollection<Document> collection = database.getCollection(config.getCollectionName());

      // The projection is parsed inside this try, so a bad projection ends up as
      // IllegalStateException, just like a failed read; first() gives null when nothing matches.
      return collection.find(filterDocument).projection(JsonUtils.toDocument(new JsonParser().parse(config.getProjectionFields(), false))).first();
    } catch (Exception e) {
      Logger.warn(e, "Unable to read document from db:\n" + config.getFilterQuery());
      throw new IllegalStateException("Unable to read document from db: " + e.getMessage(), e);
    }
  }

  private Documents wrapDocument(Object matchId, Document doc) {
    Documents result;
    if (doc != null) {
      result = DocumentConverter.fromDocument(doc);
      result.setId(idConverter.convertId(matchId));
    } else {
      // A missing document becomes a placeholder whose label names the id, so the side still has
      // an entry to show.
      result = new Documents("'" + matchId + "' not present", "_id");
    }
    return result;
  }

  /**
   * Pairs a document that has no counterpart: the present side is wrapped, and the other side is a
   * placeholder labelled with the message passed as otherId. After both statuses are set,
   * SOURCE_ONLY_SOURCE_SIDE puts self first, as source, and any other status puts self second, as
   * target.
   */
  private ComparedPair unmatchedPair(Object id, Document document, DiffStatus selfStatus, DiffStatus otheStatus, String otherId) {
    Documents self = wrapDocument(id, document);
    self.setStatus(selfStatus);

    Documents other = new Documents(otherId, "_id");
    other.setStatus(otheStatus);

    self.link(other);
    other.link(self);

    if (DiffStatus.SOURCE_ONLY_SOURCE_SIDE.equals(selfStatus)) {
      return new ComparedPair(self, other);
    } else {
      return new ComparedPair(other, self);
    }
  }

}
