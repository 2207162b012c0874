package t3.utils.loader;

import com.mongodb.MongoInterruptedException;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bson.Document;

import app.utils.document.Documents;
import t3.utils.QueryResult;
import t3.utils.connman.Connection;
import t3.utils.docsview.DocsQuery;
import t3.utils.query.result.builder.DocumentFactory;
import t3.utils.swt.DisplayProvider;
import t3.utils.version.task.UiUpdateTask;
import t3.utils.version.query.QueryListener;

/**
 * Runs the documents views' queries, one at a time, off the UI thread.
 */
public class DocsLoader {

  /**
   * One daemon thread: queries run one at a time in the order submitted, and they never keep the
   * JVM alive.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "docs-loader");
    thread.setDaemon(true);
    return thread;
  });

  /**
   * Reads the query's range of documents and counts all that match; the listener hears the result,
   * the error (invalid JSON included) or, if the returned future was cancelled, the abort.
   */
  public Future<?> load(Connection connection, DocsQuery query, QueryListener listener) {
    return executor.submit(() -> {
      QueryResult result = new QueryResult(query);
      long start = System.currentTimeMillis();
      try {
        Document filter = DocsQuery.parse(query.getFilter());
        Document sort = DocsQuery.parse(query.getSort());
        Document projection = DocsQuery.parse(query.getProjection());
        MongoCollection<Document> collection = connection.getDatabase(query.getDatabase()).getCollection(query.getCollection());
        // This counts every match and ignores skip and limit: with skip 100 and limit 50, the page
        // may hold 50 of a total of 1000.
        long total = collection.countDocuments(filter);
        // The driver treats a limit of 0 as no limit.
        FindIterable<Document> find = collection.find(filter).skip(query.getSkip()).limit(query.getLimit());
        if (!sort.isEmpty()) {
          find.sort(sort);
        }
        if (!projection.isEmpty()) {
          find.projection(projection);
        }
        List<Documents> documents = new ArrayList<>();
        for (Document document : find) {
          documents.add(DocumentFactory.build(List.of(document), true));
        }
        // The time is set before the abort check, so aborted results carry it too.
        result.setDurationMillis(System.currentTimeMillis() - start);
        // A cancel may also interrupt the driver mid-read, which arrives as
        // MongoInterruptedException below.
        if (Thread.currentThread().isInterrupted()) {
          listener.onAbort(result);
          return;
        }
        result.setDocuments(documents, total);
        // Listeners are called on this loader thread, not on the UI thread.
        listener.onResult(result);
      } catch (MongoInterruptedException e) {
        listener.onAbort(result);
      } catch (RuntimeException e) {
        listener.onError(result, e);
      }
    });
  }

  /**
   * Sets the field of the document with the given _id; the task then runs on the UI thread with the
   * number of documents changed, or the failure.
   */
  public Future<?> update(Connection connection, String database, String collection, Object id, String field, Object value,
      UiUpdateTask task) {
    return executor.submit(() -> {
      try {
        // The count is 0 when no document has that _id or the field already held the value.
        task.setUpdatedCount(connection.getDatabase(database).getCollection(collection)
            .updateOne(Filters.eq("_id", id), Updates.set(field, value)).getModifiedCount());
      } catch (RuntimeException e) {
        task.setFailure(e);
      }
      // The task runs on the UI thread after success and failure alike.
      DisplayProvider.asyncExec(task);
    });
  }
}
