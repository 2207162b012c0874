/*
 * Keeps one SQL job of three kinds, chosen by type, in fields that the map constructor and toMap
 * turn into a flat map and back. copy goes through that map with a new id and no parent.
 * applyState checks canApply and then runs run() as a job of the main window. For an import, run
 * hands the included units to a new ImportJob. For a migration, it opens the MongoDB collection
 * and a JDBC connection, then moves rows into documents or documents into a table. Fields a kind
 * does not use may stay null, and they are stored as null.
 */
package app.tasks;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.widgets.Shell;

import com.mongodb.client.MongoCollection;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.ThrowableMessages;
import t3.utils.export.ImportJob;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.export.units.SqlImportUnit;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.operations.Operation;
import t3.utils.structure.FieldTreeInput;
import t3.utils.structure.SqlDatabase;
import t3.utils.swt.DisplayProvider;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;
import t3.utils.tasks.AbstractTask;

/**
 * A saved SQL job: an import of tables into collections (its units), a migration of a table's rows
 * into documents as its mapping says, or of a collection's documents into a table. The SQL side is
 * its connection string; the MongoDB side a saved connection, a database and a collection.
 */
public class SqlTask extends BaseTask {
	/** The stored type of each kind. */
	static final Map<JobType, String> TYPES = Map.of(JobType.SQL_IMPORT, "SQLImportTask",
			JobType.MIGRATION_FROM_SQL, "SQLMigrationTask", JobType.MIGRATION_TO_SQL, "MongoToSQLMigrationTask");

	/**
	 * Fixed at construction, it picks the description, the handler type, the confirm count and the
	 * branch taken in run.
	 */
	public final JobType type;
	public String url;
	/**
	 * Read only by SQL_IMPORT, where its units are cast to SqlImportUnit.
	 */
	public ImportJob importJob;
	/**
	 * Read only by MIGRATION_FROM_SQL: it builds the documents and names the source in the
	 * description.
	 */
	public FieldTreeInput mapping;
	public UUID connectionId;
	public String database;
	public String collection;
	public String table;

	public SqlTask(String name, JobType type) {
		super(name);
		this.type = type;
	}

	SqlTask(Map<String, Object> values) {
		super(values);
		// toMap writes the enum name here, and a name outside JobType makes valueOf throw
		// IllegalArgumentException.
		type = JobType.valueOf((String) values.get("jobType"));
		url = (String) values.get("url");
		// Each optional value is rebuilt only when present, so a null written by toMap reads back
		// as null.
		importJob = values.get("importJob") == null ? null : new ImportJob((Map) values.get("importJob"));
		mapping = values.get("mapping") == null ? null : FieldTreeInput.fromXml((String) values.get("mapping"));
		connectionId = values.get("connectionId") == null ? null : UUID.fromString((String) values.get("connectionId"));
		database = (String) values.get("database");
		collection = (String) values.get("collection");
		table = (String) values.get("table");
	}

	@Override
	protected Map toMap() {
		Map map = super.toMap();
		map.put("jobType", type.name());
		map.put("url", url);
		map.put("importJob", importJob == null ? null : importJob.toMap());
		map.put("mapping", mapping == null ? null : mapping.toXml());
		map.put("connectionId", connectionId == null ? null : connectionId.toString());
		map.put("database", database);
		map.put("collection", collection);
		map.put("table", table);
		return map;
	}

	@Override
	public BaseTask copy() {
		Map map = toMap();
		// The copy holds exactly what toMap writes: the name and modified time are kept, the id is
		// replaced and parentId is dropped.
		map.put("id", UUID.randomUUID().toString());
		map.remove("parentId");
		return new SqlTask(map);
	}

	@Override
	public JobType getTaskType() {
		return type;
	}

	@Override
	public String getDescription() {
		// For example, database "shop" and collection "orders" give "shop.orders"; a null part is
		// written as "null".
		String mongo = database + "." + collection;
		switch (type) {
		case SQL_IMPORT:
			return "Import from SQL\n\n" + importJob.getImportUnits().stream().map(ImportUnit::getDescription)
					.collect(Collectors.joining("\n"));
		case MIGRATION_FROM_SQL:
			return "SQL to MongoDB\n\n" + mapping.getRoot().getRelationship().getSource().getName() + " > " + mongo;
		default:
			// Covers MIGRATION_TO_SQL and any type not matched above.
			return "MongoDB to SQL\n\n" + mongo + " > " + table;
		}
	}

	@Override
	public SerializableTask createHandler() {
		return new AbstractTask() {
			@Override
			public String getType() {
				// A type outside the three keys of TYPES gives null here.
				return TYPES.get(type);
			}
		};
	}

	@Override
	public void accept(EditorKey key) {
		TaskDispatcher.getInstance().dispatch(key, this);
	}

	/** An import asks with the number of its included tables; a migration is one unit. */
	@Override
	public boolean confirmExecution(Shell shell) {
		// For example, an import of five units with three of them included asks to confirm 3.
		return ExecutionDialogs.confirm(shell, type != JobType.SQL_IMPORT ? 1 : (int) importJob.getImportUnits().stream()
				.filter(u -> ((SqlImportUnit) u).isIncluded()).count(), ExecutionMode.JOB_EXECUTION);
	}

	/** Runs the job in the background as an operation; when the user started it, a failure is shown. */
	@Override
	public void applyState(boolean runNow) {
		if (!canApply()) {
			return;
		}
		// The lambda is the job's work; runNow only decides whether a failure is also shown in a
		// dialog.
		MainWindow.getInstance().jobs().start(getName(), null, op -> {
			try {
				run(op);
			} catch (Exception e) {
				// Falls back to ThrowableMessages when the exception has no message of its own.
				String message = e.getMessage() == null ? ThrowableMessages.messageOf(e) : e.getMessage();
				if (runNow) {
					// asyncExec hands the dialog to the display thread.
					DisplayProvider.asyncExec(() -> MessageDialogs.showError(MainWindow.getShell(), "Failed to run " + getName(), message));
				}
				// Rethrown with the cause attached, so the failure still leaves the job's work
				// after any dialog.
				throw new IllegalStateException(message, e);
			}
		});
	}

	/** Does the job, telling the operation what was written. Nothing is written when the SQL side fails. */
	public void run(Operation op) throws Exception {
		if (type == JobType.SQL_IMPORT) {
			// Only included units run, in a new ImportJob, and each log line goes to the
			// operation.
			List<String> errors = new ImportJob(importJob.getImportUnits().stream()
					.filter(u -> ((SqlImportUnit) u).isIncluded()).collect(Collectors.toList())).run(op::log);
			// The errors are collected over the whole import, then joined by line breaks into one
			// exception.
			if (!errors.isEmpty()) {
				throw new IllegalStateException(String.join("\n", errors));
			}
			return;
		}
		NamespaceRef namespace = new NamespaceRef(connectionId, database, collection, null);
		t3.utils.connman.Connection mongo = namespace.connect();
		// A null connection is caught here, before any SQL connection is opened.
		if (mongo == null) {
			throw new IllegalStateException("Unable to connect to the target of " + namespace);
		}
		MongoCollection<Document> documents = mongo.getDatabase(database).getCollection(collection);
		// try-with-resources closes the JDBC connection when either branch ends or throws.
		try (Connection connection = SqlDatabase.connect(url)) {
			if (type == JobType.MIGRATION_FROM_SQL) {
				List<Document> built = mapping.buildDocuments(connection);
				// insertMany is skipped for an empty list, because the driver rejects an empty
				// batch; the logged count is then 0.
				if (!built.isEmpty()) {
					documents.insertMany(built);
				}
				op.log(built.size() + " documents written into " + namespace);
			} else {
				// Every document of the collection is read into memory before writeTable receives
				// the list.
				int rows = SqlDatabase.writeTable(connection, table, documents.find().into(new ArrayList<>()));
				op.log(rows + " rows written into " + table);
			}
		}
	}
}
