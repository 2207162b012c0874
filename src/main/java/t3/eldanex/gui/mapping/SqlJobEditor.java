/*
 * Edits a SQL task in one of three forms, chosen by the job type: SQL_IMPORT shows a table of
 * SqlImportUnit rows, MIGRATION_TO_SQL shows database, collection and table fields, and any other
 * type shows a root-table combo over a field-tree mapping. "Load tables" reads the JDBC catalog
 * into datasets, which then fill either the unit rows or the root-table choices. Run and Save
 * first copy the widgets into task. Run then closes the dialog and applies the task, while Save
 * passes old and task to ImportActions.saveTask and closes only when that returns non-null.
 */
package t3.eldanex.gui.mapping;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.eldanex.gui.ImportActions;
import app.eldanex.gui.MainWindow;
import app.tasks.SqlTask;
import t3.tasks.ui.JobType;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.ThrowableMessages;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.ImportJob;
import t3.utils.export.InsertionMode;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.export.units.SqlImportUnit;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.structure.Dataset;
import t3.utils.structure.FieldTreeInput;
import t3.utils.structure.Relationship;
import t3.utils.structure.RelationshipItem;
import t3.utils.structure.SqlDatabase;

/**
 * The editor of a SQL job: the SQL database's connection string and the MongoDB connection, then
 * the tables to import (their options set for several at once), the mapping of a table's rows into
 * documents, or the collection to write into a table. It runs the job or saves it as a task.
 */
public class SqlJobEditor extends BaseDialog {
	/**
	 * Custom button ids, passed to createButton and told apart in buttonPressed.
	 */
	static final int RUN = 1025, SAVE = 1026;
	final SqlTask task;
	/**
	 * The saved task being edited, or null for a new job; it goes to saveTask beside the edited
	 * task.
	 */
	final SqlTask old;
	/**
	 * Keyed by table name, and the LinkedHashMap keeps catalog order for the combo and the unit
	 * rows; loadTables or a saved mapping replaces the whole map.
	 */
	Map<String, Dataset> datasets = new LinkedHashMap<>();
	/**
	 * Which widgets exist depends on the job type: units only for SQL_IMPORT, table only for
	 * MIGRATION_TO_SQL, rootTable and treeView only for the mapping types. The rest stay null, and
	 * the code tests units, table and rootTable for null to tell the forms apart.
	 */
	Text url, database, collection, table;
	Combo connections, rootTable;
	Table units;
	FieldTreeView treeView;

	SqlJobEditor(Shell shell, SqlTask task, SqlTask old) {
		super(shell);
		this.task = task;
		this.old = old;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Opens the editor of a new job of the kind, or of the saved task. */
	public static void open(JobType type, SqlTask saved) {
		// Edits go to what saved.copy() returns, and saved itself is kept as old for saveTask.
		SqlTask task = saved == null ? new SqlTask(type.getDescription(), type) : (SqlTask) saved.copy();
		new SqlJobEditor(MainWindow.getShell(), task, saved).open();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(task.type.getDescription());
	}

	private Text text(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		// A null value becomes an empty string, because SWT's Text.setText rejects null.
		text.setText(value == null ? "" : value);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	@Override
	protected Control createDialogArea(Composite parentControl) {
		Composite parent = (Composite) super.createDialogArea(parentControl);
		// Two columns, a label and then its control; the tables and the tree span both through
		// horizontalSpan 2.
		parent.setLayout(new GridLayout(2, false));
		url = text(parent, "SQL connection string", task.url);
		url.setMessage("jdbc:postgresql://host:port/database?user=...&password=...");
		new Label(parent, SWT.NONE).setText("MongoDB connection");
		connections = new Combo(parent, SWT.READ_ONLY);
		for (ConnectionInfo info : ConnectionRegistry.getInstance().getConnections()) {
			connections.add(info.getDisplayName());
			// The display name is the data key for the connection's id, so connectionId() can read
			// the id back from the combo's text.
			connections.setData(info.getDisplayName(), info.getId());
			// The task's own connection always takes the selection; otherwise the first open
			// connection is picked while nothing is selected. For example, with A open and B as
			// the task's connection, A is selected first and B then replaces it.
			if (info.getId().equals(task.connectionId) || connections.getSelectionIndex() < 0
					&& MainWindow.getInstance().getConnectionManager().isOpen(info)) {
				connections.select(connections.getItemCount() - 1);
			}
		}
		Button connect = new Button(parent, SWT.PUSH);
		connect.setText("Load tables");
		connect.addListener(SWT.Selection, e -> loadTables());
		// Empty filler cell, so the next control starts in the first column again.
		new Label(parent, SWT.NONE);
		if (task.type == JobType.SQL_IMPORT) {
			units = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
			units.setHeaderVisible(true);
			for (String title : new String[] { "Table", "Target", "Insertion mode", "Included" }) {
				new TableColumn(units, SWT.NONE).setText(title);
			}
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
			data.heightHint = 300;
			units.setLayoutData(data);
			if (task.importJob != null) {
				// Saved units become rows that carry the unit as data; showUnits writes their
				// texts.
				task.importJob.getImportUnits().forEach(u -> new TableItem(units, SWT.NONE).setData(u));
			}
			Button options = new Button(parent, SWT.PUSH);
			options.setText("Options of the selected tables...");
			options.addListener(SWT.Selection, e -> editOptions());
			showUnits();
			return parent;
		}
		database = text(parent, "Database", task.database);
		collection = text(parent, "Collection", task.collection);
		if (task.type == JobType.MIGRATION_TO_SQL) {
			table = text(parent, "Table", task.table);
			return parent;
		}
		new Label(parent, SWT.NONE).setText("Table");
		rootTable = new Combo(parent, SWT.READ_ONLY);
		rootTable.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Choosing a table starts a new mapping of that table and its columns, which replaces any
		// mapping already in task.mapping.
		rootTable.addListener(SWT.Selection, e -> {
			Relationship relationship = new Relationship(datasets.get(rootTable.getText()), null);
			showMapping(new FieldTreeInput(datasets, RelationshipItem.withColumns(relationship)));
		});
		treeView = new FieldTreeView(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 300;
		treeView.setLayoutData(data);
		for (FieldAction action : new FieldAction[] { FieldAction.MOVE_FIELD_UP, FieldAction.MOVE_FIELD_DOWN }) {
			Button button = new Button(parent, SWT.PUSH);
			button.setText(action == FieldAction.MOVE_FIELD_UP ? "Move up" : "Move down");
			button.addListener(SWT.Selection, e -> {
				// The tree's actions are looked up at click time; a missing entry makes the click
				// do nothing.
				Runnable run = (Runnable) treeView.buildActions().get(action);
				if (run != null) {
					run.run();
				}
			});
		}
		if (task.mapping != null) {
			// A restored mapping brings its own datasets, so the combo lists the tables that
			// mapping was built from, and its root source is selected.
			datasets = task.mapping.getDatasets();
			rootTable.setItems(datasets.keySet().toArray(new String[0]));
			rootTable.setText(task.mapping.getRoot().getRelationship().getSource().getName());
			showMapping(task.mapping);
		}
		return parent;
	}

	void showMapping(FieldTreeInput mapping) {
		// buttonPressed never touches the mapping, so this object is the one that Run and Save
		// use.
		task.mapping = mapping;
		new FieldTreeController(treeView, mapping);
		treeView.selectFirstObject();
	}

	/** Reads the tables of the SQL database: as the units to import, or the tables to map. */
	void loadTables() {
		// Try-with-resources closes the JDBC connection once the catalog is read; if connect
		// fails, datasets keeps its old value.
		try (Connection connection = SqlDatabase.connect(url.getText().trim())) {
			datasets = SqlDatabase.readCatalog(connection);
			if (units != null) {
				// Reloading drops every earlier row together with its option edits.
				units.removeAll();
				for (String name : datasets.keySet()) {
					// Each table targets a collection of the same name, in a database named after
					// the JDBC connection's current catalog. For example, table "orders" in
					// catalog "shop" targets database "shop", collection "orders", with mode
					// OVERWRITE_EXISTING on the selected MongoDB connection.
					NamespaceRef target = new NamespaceRef(connectionId(), connection.getCatalog(), name, InsertionMode.OVERWRITE_EXISTING);
					new TableItem(units, SWT.NONE).setData(new SqlImportUnit(url.getText().trim(), name, target));
				}
				showUnits();
			} else if (rootTable != null) {
				// For the mapping types only the choices change; the current mapping stays until a
				// table is picked.
				rootTable.setItems(datasets.keySet().toArray(new String[0]));
			}
		} catch (Exception e) {
			MessageDialogs.showError(getShell(), "Unable to read the tables", ThrowableMessages.messageOf(e));
		}
	}

	private UUID connectionId() {
		// Null when no MongoDB connection is selected; otherwise the id is found through the
		// display name.
		return connections.getSelectionIndex() < 0 ? null : (UUID) connections.getData(connections.getText());
	}

	void showUnits() {
		for (TableItem item : units.getItems()) {
			SqlImportUnit unit = (SqlImportUnit) item.getData();
			NamespaceRef target = unit.getNamespace();
			// Texts follow the column header order: table, target, mode, inclusion.
			item.setText(new String[] { unit.getFile(), target.toString(), target.getMode().toLongDescription(),
					unit.isIncluded() ? "Included" : "Excluded" });
		}
		for (TableColumn column : units.getColumns()) {
			// Packing after the texts are set sizes each column to its widest text.
			column.pack();
		}
	}

	/** Sets the target database, insertion mode and inclusion of the selected tables, those the user changed. */
	void editOptions() {
		ImportOptionsDialog dialog = new ImportOptionsDialog(getShell());
		// With no selected rows the dialog is never opened.
		if (units.getSelectionCount() == 0 || dialog.open() != Window.OK) {
			return;
		}
		for (TableItem item : units.getSelection()) {
			SqlImportUnit unit = (SqlImportUnit) item.getData();
			NamespaceRef t = unit.getNamespace();
			// A null choice from the dialog means "leave unchanged". For example, choosing only a
			// mode keeps each unit's database, and the connection and collection are always kept.
			unit.setNamespace(new NamespaceRef(t.getConnectionId(), dialog.getSelectedDatabase() == null ? t.getDatabase()
					: dialog.getSelectedDatabase(), t.getCollection(), dialog.getSelectedMode() == null ? t.getMode() : dialog.getSelectedMode()));
			if (dialog.getSelectedIncluded() != null) {
				unit.setIncluded(dialog.getSelectedIncluded());
			}
		}
		showUnits();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, RUN, "Run", true);
		// Save is offered only when the TASKS feature is present.
		if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
			createButton(parent, SAVE, "Save task", false);
		}
		createButton(parent, CANCEL, "Cancel", false);
	}

	@Override
	protected void buttonPressed(int id) {
		// Cancel copies nothing into the task.
		if (id == CANCEL) {
			super.buttonPressed(id);
			return;
		}
		task.url = url.getText().trim();
		task.connectionId = connectionId();
		if (units != null) {
			List<ImportUnit> list = new ArrayList<>();
			for (TableItem item : units.getItems()) {
				SqlImportUnit unit = (SqlImportUnit) item.getData();
				NamespaceRef t = unit.getNamespace();
				// Every unit is retargeted to the connection selected now, because rows loaded or
				// restored earlier may carry another id or null; database, collection and mode are
				// kept.
				unit.setNamespace(new NamespaceRef(task.connectionId, t.getDatabase(), t.getCollection(), t.getMode()));
				list.add(unit);
			}
			// Excluded units go into the job as well; each one carries its own inclusion flag.
			task.importJob = new ImportJob(list);
		} else {
			task.database = database.getText().trim();
			task.collection = collection.getText().trim();
			// Table stays null for every type other than MIGRATION_TO_SQL.
			task.table = table == null ? null : table.getText().trim();
		}
		if (id == RUN) {
			// The dialog closes before the task is applied with applyState(true).
			close();
			task.applyState(true);
		} else if (ImportActions.saveTask(getShell(), old, task) != null) {
			close();
		}
	}
}
