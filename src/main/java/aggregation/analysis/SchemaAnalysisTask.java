/*
 * Reads the documents returned for a collection query and builds a schema tree with per-field
 * statistics, then reports the result to a listener. run parses the query and sort JSON and picks
 * either a find or a $sample aggregation by mode. It feeds each document through a work deque that
 * analyzeDocument and analyzeArray both read and push to, so nested objects and arrays are visited
 * without recursion. The visited set is cleared per document, so each schema node's count rises at
 * most once per document. Other threads may poll progress through the volatile counters and stop
 * the loop with cancel.
 */
package aggregation.analysis;

import com.mongodb.AggregationOptions;
import com.mongodb.MongoException;
import com.mongodb.MongoInterruptedException;
import com.mongodb.MongoSocketException;
import com.mongodb.client.AggregateIterable;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.MongoIterable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import t3.schema.AnalysisMode;
import t3.schema.AnalysisSource;
import t3.report.model.AnalysisStatus;
import t3.report.model.ArrayNode;
import t3.report.model.DocumentNode;
import t3.report.model.SchemaElement;
import t3.report.model.SchemaNode;
import t3.report.model.StatsCollector;
import t3.utils.aggregation.options.AggregationSupport;
import t3.utils.connman.Connection;
import app.utils.document.FieldType;
import app.utils.version.JsonUtils;
import t3.utils.mongo.json.parser.JsonParser;
import t3.utils.parse.JsonParseException;

public class SchemaAnalysisTask implements Runnable {

	/**
	 * Work stack for the current document. The analyze methods push nested values to the front and
	 * run polls from the front, so traversal is depth-first and the deque is empty between
	 * documents.
	 */
	private final ArrayDeque pending = new ArrayDeque();
	/**
	 * Schema nodes and field elements already counted for the current document; clearing it before
	 * each document makes counts mean "documents containing this".
	 */
	private final HashSet visited = new HashSet<>();

	private final Connection connection;
	private final String sort;
	private final String queryJson;
	private final AnalysisMode mode;
	private final long limit;
	private final boolean schemaOnly;
	private final StatsCollector fieldStats = new StatsCollector();
	private final AnalysisStatus analysisStatus;
	private final AnalysisListener listener;

	/**
	 * Volatile so that a thread other than the one running the task sees the latest value.
	 */
	private volatile boolean finished = false;
	private volatile boolean cancelled = false;

	//total number of documents that will be analyzed
	private volatile long totalDocs = 0;

	//number of documents that have already been analyzed
	private volatile int processedCount = 0;

	/**
	 * Constructor for the task
	 *
	 * @param source AnalysisSource object that wraps the connection to be analyzed,
	 *               or the connection info.
	 * @param queryJson      query criteria in the form of a json string
	 * @param sort           sort criteria in the form of a json string
	 * @param mode           analysing mode, see {@link AnalysisMode}
	 * @param limit          number of documents to analyze in limited or sampled modes
	 * @param schemaOnly     whether only schema is needed
	 * @param listener       the interface for receiving the analysis result
	 */
	public SchemaAnalysisTask(AnalysisSource source, String queryJson,
							  String sort, AnalysisMode mode, int limit,
							  boolean schemaOnly, AnalysisListener listener) {
		// Throws IllegalArgumentException when source has neither a connection nor a connection
		// id, so no task is created.
		connection = resolveConnection(source);
		this.queryJson = queryJson;
		this.sort = sort;
		this.mode = mode;
		this.limit = limit;
		this.schemaOnly = schemaOnly;
		this.listener = listener;

		analysisStatus = new AnalysisStatus(source);
		analysisStatus.setLimit(limit);
		analysisStatus.setMode(mode);
		analysisStatus.setSchemaOnly(schemaOnly);
	}

	@Override
	public void run() {
		analysisStatus.setStartDate(new Date());

		MongoDatabase db = connection.getDatabase(analysisStatus.getDatabaseName());
		MongoCollection collection =
				db.getCollection(analysisStatus.getCollectionName());

		boolean abort = false;
		JsonParser jsonParser = new JsonParser();

		Document query;
		try {
			// A query that fails to parse ends the run through onError before any document is
			// read; finished stays false because the main try block is never entered.
			query = JsonUtils.toDocument(jsonParser.parse(queryJson, false));
			Logger.debug(query.toString());

			analysisStatus.setQuery(query);
			analysisStatus.getQueryInfo().setQueryJson(queryJson);
		} catch (JsonParseException e) {
			String msg = buildLogPrefix() + " : Invalid JSON in query criteria!";
			analysisStatus.setEndDate(new Date());
			listener.onError(analysisStatus, msg, e);
			return;
		}

		Document sortCriteria = new Document();
		// RANDOM_DOCS ignores the sort string and records an empty sort document.
		if (mode != AnalysisMode.RANDOM_DOCS) {
			try {
				sortCriteria = JsonUtils.toDocument(jsonParser.parse(sort, false));
			} catch (JsonParseException e) {
				String msg = buildLogPrefix() + " : Invalid JSON in sort criteria!";
				analysisStatus.setEndDate(new Date());
				listener.onError(analysisStatus, msg, e);
				return;
			}
		}
		Logger.debug(sortCriteria.toString());

		analysisStatus.setSort(sortCriteria);
		analysisStatus.getQueryInfo().setSortJson(sort);

		try {
			// Unfiltered collection size, stored as the status total; the filtered count used for
			// progress is computed separately below.
			long total = collection.countDocuments();
			analysisStatus.setTotalCount(total);

			MongoIterable iterable;
			if (mode == AnalysisMode.RANDOM_DOCS) {
				List pipeline = new ArrayList();
				// An empty query adds no $match stage, so the pipeline is just $sample over the
				// whole collection.
				if (!query.isEmpty()) {
					Document match = new Document("$match", query);
					pipeline.add(match);
				}
				Document sample = new Document("$sample", new Document("size", limit));
				pipeline.add(sample);
				AggregateIterable aiter = collection.aggregate(pipeline);
				AggregationOptions options = AggregationOptions.builder().allowDiskUse(true)
						.build();
				iterable = AggregationSupport.apply(aiter, options);

				totalDocs = limit;
			} else {
				if (queryJson != null || sort != null) {
					iterable = collection.find(query).sort(sortCriteria);
				} else {
					iterable = collection.find(query);
				}
				// The progress total is the count of documents matching the query, not the
				// collection size.
				totalDocs = collection.countDocuments(query);
				processedCount = 0;

				//for LAST mode, calculate the skip number
				if (mode == AnalysisMode.LAST_DOCS && limit < totalDocs) {
					// With 100 matches and limit 10 the skip is 90, leaving the last 10 in sort
					// order; when limit is at least the match count nothing is skipped.
					iterable = ((FindIterable) iterable).skip(
							(int) (totalDocs - limit));
				}
			}

			//cap the total number of documents
			//for modes like limit, sample, etc.
			if ((mode == AnalysisMode.FIRST_DOCS
					|| mode == AnalysisMode.LAST_DOCS
					|| mode == AnalysisMode.RANDOM_DOCS) && limit < totalDocs) {
				// For example, 500 matches with limit 50 gives a progress total of 50. The find
				// itself is not limited, so for FIRST_DOCS the loop break below enforces the
				// limit.
				totalDocs = limit;
			}

			main_loop:
			for (Object next : iterable) {
				Document document = (Document) next;
				// Cancellation and interruption are checked only between documents, so a document
				// already started is always fully analyzed before the loop stops.
				if (Thread.currentThread().isInterrupted() || cancelled) {
					Logger.debug("analysis aborted");
					abort = true;
					break;
				}

				// The root is recorded as an object type once per document.
				analysisStatus.tree.addType(FieldType.OBJECT);
				visited.clear();
				// Seeds the deque with the whole document against the root node; the inner loop
				// drains it before the next document is read.
				pending.add(new QueueEntry(this, document, null,
						analysisStatus.tree.getRootDocument()));
				while (!pending.isEmpty()) {
					QueueEntry entry = (QueueEntry) pending.pollFirst();
					// An entry carries either a list or a document; a list takes precedence, and
					// an entry with neither is dropped.
					if (entry.list != null) {
						analyzeArray(entry.list, (ArrayNode) entry.schemaNode);
					} else if (entry.document != null) {
						analyzeDocument(entry.document,
								(DocumentNode) entry.schemaNode);
					}
				}

				processedCount++;

				if ((mode == AnalysisMode.FIRST_DOCS || mode == AnalysisMode.LAST_DOCS)
						&& processedCount >= limit) {
					// FIRST_DOCS and LAST_DOCS stop after limit documents, while RANDOM_DOCS
					// relies on the $sample size instead.
					break main_loop;
				}
			}

			// Runs only when the loop ends without an exception, including after a cancel break.
			fieldStats.complete();
		} catch (MongoSocketException e) {
			// Error paths report through onError and return, so neither onFinished nor onAborted
			// is called; the finally block still marks the task finished and stamps the end date.
			String msg = buildLogPrefix() + " : Connection error!";
			Logger.error(e, msg);
			analysisStatus.setEndDate(new Date());
			listener.onError(analysisStatus, msg, e);
			return;
		} catch (MongoInterruptedException e) {
			// A driver interruption is treated as an abort rather than an error.
			abort = true;
		} catch (MongoException e) {
			String msg = buildLogPrefix() + " : Database error!";
			Logger.error(e, msg);
			analysisStatus.setEndDate(new Date());
			listener.onError(analysisStatus, msg, e);
			return;
		} catch (IllegalStateException e) {
			String msg = buildLogPrefix() + " : Error!";
			Logger.error(e, msg);
			analysisStatus.setEndDate(new Date());
			listener.onError(analysisStatus, msg, e);
			return;
		} catch (Throwable t) {
			String msg = buildLogPrefix() + " : An error occurred during the analysis!";
			Logger.error(t, msg);
			analysisStatus.setEndDate(new Date());
			listener.onError(analysisStatus, msg, t);
			return;
		} finally {
			finished = true;
			// A cancel that arrived after the last document was read still turns the outcome into
			// an abort.
			abort = cancelled ? true : abort;
			analysisStatus.updateDuration();
			analysisStatus.setEndDate(new Date());
		}

		if (abort) {
			analysisStatus.updateDuration();
			analysisStatus.setAborted(true);

			String msg = buildLogPrefix() + " : The analysis was aborted";
			listener.onAborted(analysisStatus, msg);
		} else {
			listener.onFinished(analysisStatus);
		}
	}

	private String buildLogPrefix() {
		return "[" + analysisStatus.getDatabaseName() + "." + analysisStatus.getCollectionName()
				+ "@" + analysisStatus.getConnectionName() + "]";
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Records each top-level field under parentNode, counting both the field element and the typed
	 * node at most once per document. Object and array values are pushed for later analysis rather
	 * than handled here.
	 */
	private void analyzeDocument(Document document, DocumentNode parentNode) {
		for (String field : document.keySet()) {
			Object value = document.get(field);
			FieldType fieldType = JsonUtils.getFieldType(value);

			SchemaNode schemaNode = parentNode.getOrCreateChild(field, fieldType);
			fieldStats.record(schemaNode, value);

			SchemaElement fieldSchemaElement = schemaNode.getField();
			if (!visited.contains(fieldSchemaElement)) {
				fieldSchemaElement.incrementCount();
				visited.add(fieldSchemaElement);
			}

			if (!visited.contains(schemaNode)) {
				schemaNode.incrementCount();
				visited.add(schemaNode);
			}

			if (fieldType == FieldType.OBJECT) {
				pending.push(new QueueEntry(this, (Document) value, null, schemaNode));
			} else if (fieldType == FieldType.ARRAY) {
				pending.push(new QueueEntry(this, null, (List) value, schemaNode));
			}
		}
	}

	/**
	 * In schema-only mode only element types are added to the array node, and nested objects or
	 * arrays are not descended into. Otherwise each element gets a node keyed by type and
	 * position, e.g. [1, "a"] uses indexes 0 and 1. The first time such a node is seen in a
	 * document, its parent's count rises too.
	 */
	private void analyzeArray(List list, ArrayNode parentNode) {
		int index = 0;
		for (Object value : list) {
			FieldType fieldType = JsonUtils.getFieldType(value);

			if (schemaOnly) {
				parentNode.addType(fieldType);
			} else {
				SchemaNode schemaNode = parentNode.getOrCreateElement(fieldType, index++);
				fieldStats.record(schemaNode, value);

				if (!visited.contains(schemaNode)) {
					schemaNode.incrementCount();
					schemaNode.getParent().incrementCount();
					visited.add(schemaNode);
				}

				if (fieldType == FieldType.OBJECT) {
					pending.push(new QueueEntry(this, (Document) value, null, schemaNode));
				} else if (fieldType == FieldType.ARRAY) {
					pending.push(new QueueEntry(this, null, (List) value, schemaNode));
				}
			}
		}
	}

	/**
	 * A connection held by the source wins over a connection id, and the id is looked up in the
	 * main window's connection manager.
	 */
	private Connection resolveConnection(AnalysisSource source) {
		Connection result;
		Optional<Connection> connectionOptional;

		// connection
		connectionOptional = source.getConnection();
		if (connectionOptional.isPresent()) {
			result = connectionOptional.get();
		}
		// connectionId
		else {
			Optional<UUID> uuidOptional = source.getConnectionId();
			if (uuidOptional.isPresent()) {
				result = MainWindow.getInstance().getConnectionManager().getConnection(uuidOptional.get());
			}
			else {
				throw new IllegalArgumentException("No valid connection or connection id could be found in 'source'");
			}
		}
		return result;
	}

	public long getTotalDocs() {
		return totalDocs;
	}

	public int getProcessedCount() {
		return processedCount;
	}

	/**
	 * Only sets a flag; run notices it before the next document and then reports through
	 * onAborted.
	 */
	public void cancel() {
		this.cancelled = true;
	}
}
