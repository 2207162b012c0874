/*
 * Drives the SQL job editors end to end against PostgreSQL and the MongoDB "shop" database. Each
 * test resets the customers and orders tables, fills a new job's editor through its labelled
 * fields, starts the job, and then checks what reached a MongoDB collection or a SQL table. setUp
 * also removes any saved "Shop from SQL" task, drops shop, and registers a watcher that copies the
 * text of a "Failed to run" dialog into failure. awaitCount and the other waits stop as soon as
 * failure is set, so a failing job ends the wait with its message. The PostgreSQL port comes from
 * PG_PORT or from the .ci/pg script, and stopPostgres stops only a server this class started.
 */
package t3.eldanex.gui.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoDatabase;

import app.eldanex.gui.StandInWindowTest;
import app.tasks.BaseTask;
import app.tasks.TaskRegistry;
import t3.tasks.ui.JobType;
import t3.utils.connman.ConnectionRegistry;

/**
 * The SQL jobs against PostgreSQL (from .ci/run's PG_PORT, else started here by .ci/pg) and the
 * MongoDB stand-in, through their editor: import, migration with the mapping tree, migration into a
 * table, a saved task run again, and a table that does not exist.
 */
public class SqlJobsTest extends StandInWindowTest {
	/**
	 * Read from PG_PORT; when it is unset or blank, startPostgres replaces it with the port that
	 * .ci/pg prints.
	 */
	static String port = System.getenv("PG_PORT");
	/**
	 * True only when this class launched the server, so stopPostgres never stops a server it did
	 * not start.
	 */
	static boolean started;
	static String url;
	MongoDatabase shop;
	/** The error a job showed; the watch for it ends with the test. */
	String failure;
	/**
	 * Gates the failure watcher registered in setUp; stopWatching clears it after each test.
	 */
	boolean watching;

	@BeforeAll
	static void startPostgres() throws Exception {
		// The script's standard output, trimmed, is taken as the port, and started requires both
		// exit code 0 and a non-empty port.
		if (port == null || port.isBlank()) {
			Process process = new ProcessBuilder(new File(".ci/pg").getAbsolutePath()).start();
			port = new String(process.getInputStream().readAllBytes()).trim();
			started = process.waitFor() == 0 && !port.isEmpty();
		}
		// With no port every test is skipped rather than failed; a port taken from PG_PORT is
		// already non-blank here.
		Assumptions.assumeFalse(port.isEmpty(), "No PostgreSQL server programs");
		url = "jdbc:postgresql://127.0.0.1:" + port + "/postgres?user=postgres";
	}

	@AfterAll
	static void stopPostgres() throws Exception {
		if (started) {
			new ProcessBuilder(new File(".ci/pg").getAbsolutePath(), "stop").start().waitFor();
		}
	}

	/**
	 * Runs the statements in order on one new connection; the first one that fails throws, and the
	 * rest are not run.
	 */
	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			for (String s : statements) {
				c.createStatement().execute(s);
			}
		}
	}

	@BeforeEach
	void setUp() throws Exception {
		// customers is created before orders because orders references it; the seed gives Ann
		// orders 10 and 11 and Bob order 12, which is what the later counts of 3 orders and 2
		// customers rest on.
		sql("DROP TABLE IF EXISTS orders, customers, people_copy",
				"CREATE TABLE customers (id integer PRIMARY KEY, name text)",
				"CREATE TABLE orders (id integer PRIMARY KEY, customer_id integer REFERENCES customers(id), total numeric(8,2))",
				"INSERT INTO customers VALUES (1, 'Ann'), (2, 'Bob')",
				"INSERT INTO orders VALUES (10, 1, 5.50), (11, 1, 7.00), (12, 2, 1.25)");
		openWindow("sql");
		ConnectionRegistry.getInstance().put(info);
		// Removes a task of that name left by an earlier run, so the import test later finds only
		// the one it saves itself.
		TaskRegistry.getInstance().getTasks().stream().filter(t -> t.getName().equals("Shop from SQL"))
				.forEach(TaskRegistry.getInstance()::remove);
		// Dropping shop makes every collection start empty, so counts reach their targets only
		// through the job under test.
		client.dropDatabase("shop");
		shop = client.getDatabase("shop");
		watching = true;
		// The handler collects the label texts of the dialog, so the message of a failed job
		// becomes failure.
		onShell(display, "Failed to run", shell -> {
			// A watcher left from an earlier test leaves the dialog to this one's.
			if (watching) {
				failure = texts(shell);
				shell.close();
			}
		});
	}

	@AfterEach
	void stopWatching() {
		watching = false;
	}

	/** The field after the label. */
	static <T> T field(Shell shell, String label) {
		// Takes the parent of the first Label in the shell and returns the sibling right after the
		// label whose text matches exactly, or null when none matches; the result is cast
		// unchecked to the caller's type.
		Control[] children = find(shell, Label.class, null).getParent().getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label l && l.getText().equals(label)) {
				return (T) children[i + 1];
			}
		}
		return null;
	}

	/** The texts of the labels in the composite. */
	static String texts(Composite parent) {
		// Concatenates label texts depth first through nested composites; other controls add
		// nothing, so a dialog's whole message ends up in one string.
		String result = "";
		for (Control child : parent.getChildren()) {
			result += child instanceof Label l ? l.getText() : child instanceof Composite c ? texts(c) : "";
		}
		return result;
	}

	/** Opens the editor of a new job, fills it with the action, then presses the button (if any). */
	void edit(JobType type, Consumer<Shell> fill, String button) {
		// The handler is registered before startJob so it is in place when the editor opens; it
		// fills the connection fields and presses "Load tables" before calling fill, so the table
		// lists are already loaded for it.
		onShell(display, type.getDescription(), shell -> {
			((Text) field(shell, "SQL connection string")).setText(url);
			Combo connections = field(shell, "MongoDB connection");
			// Picks the combo entry whose text is the registered connection's display name.
			connections.select(Arrays.asList(connections.getItems()).indexOf(info.getDisplayName()));
			press(shell, "Load tables");
			fill.accept(shell);
			if (button != null) {
				press(shell, button);
			}
		});
		window.startJob(type);
	}

	void awaitCount(String collection, long count) {
		// Pumping stops on either a recorded failure or the expected count; the failure is
		// asserted first, so a job error is reported with its text rather than as a count
		// mismatch.
		pumpUntil(display, () -> failure != null || shop.getCollection(collection).countDocuments() == count);
		assertEquals(null, failure);
		assertEquals(count, shop.getCollection(collection).countDocuments());
	}

	@Test
	void importsTablesSetForSeveralAtOnceAndRunsTheSavedTaskAgain() throws Exception {
		edit(JobType.SQL_IMPORT, shell -> {
			Table units = find(shell, Table.class, null);
			// Both seeded tables, customers and orders, are listed.
			assertEquals(2, units.getItemCount());
			units.selectAll();
			// With every row selected, one options dialog sets the database for both tables, which
			// the second column then shows as a "shop." prefix.
			onShell(display, "", options -> {
				Combo database = find(options, Combo.class, null);
				database.setText("shop");
				press(options, "OK");
			});
			press(shell, "Options of the selected tables...");
			assertTrue(units.getItem(0).getText(1).startsWith("shop."), units.getItem(0).getText(1));
			// The save dialog is answered with the name that setUp clears and the lookup below
			// searches for.
			onShell(display, "Save task", name -> {
				find(name, Text.class, null).setText("Shop from SQL");
				press(name, "OK");
			});
			((SqlJobEditor) shell.getData()).buttonPressed(SqlJobEditor.SAVE);
		}, null);
		BaseTask task = TaskRegistry.getInstance().getTasks().stream().filter(t -> t.getName().equals("Shop from SQL"))
				.findFirst().orElseThrow();
		// Written out and read back as the task list keeps it.
		File file = new File("target/sql-import-task.xml");
		TaskRegistry.getInstance().write(task, file.toPath());
		task = TaskRegistry.getInstance().read(file.toPath());
		// The task read back from the file is the one that is run, so the counts also check that
		// the saved settings survived the round trip.
		task.applyState(true);
		awaitCount("orders", 3);
		awaitCount("customers", 2);
		// Bob's row, id 2, shows that column values are copied, not just rows counted.
		assertEquals("Bob", shop.getCollection("customers").find(new Document("id", 2)).first().get("name"));
	}

	@Test
	void migratesCustomersWithTheirOrdersEmbeddedThroughTheMappingTree() {
		edit(JobType.MIGRATION_FROM_SQL, shell -> {
			((Text) field(shell, "Database")).setText("shop");
			((Text) field(shell, "Collection")).setText("people");
			Combo table = field(shell, "Table");
			table.select(Arrays.asList(table.getItems()).indexOf("customers"));
			table.notifyListeners(SWT.Selection, null);
			FieldTreeView view = find(shell, FieldTreeView.class, null);
			Tree tree = find(view, Tree.class, null);
			// The customer's fields: id and name; name removed, then an array of the customer's orders.
			select(tree, "name");
			run(view, FieldAction.REMOVE_ONE_FIELD);
			// Selecting the root item makes the array be added at the top level of the document.
			tree.setSelection(tree.getItem(0));
			tree.notifyListeners(SWT.Selection, null);
			onShell(display, "Add array field", name -> {
				find(name, Text.class, null).setText("orders");
				press(name, "OK");
			});
			run(view, FieldAction.ADD_ARRAY_FIELD);
			select(tree, "orders");
			onShell(display, "Set array content", content -> {
				CCombo combo = find(content, CCombo.class, null);
				// Selecting only does not fire the combo's listeners, so the Selection event is
				// sent by hand before OK.
				combo.select(1);
				combo.notifyListeners(SWT.Selection, null);
				press(content, "OK");
			});
			run(view, FieldAction.SET_OBJECT_AS_CONTENT_OF_ARRAY);
			// The root's second child is the orders array, and its first child shows "orders" in
			// the second column once the object content is set.
			assertEquals("orders", tree.getItem(0).getItem(1).getItem(0).getText(1));
			select(tree, "orders");
			// Moving orders above id is what puts it before id in the written documents.
			run(view, FieldAction.MOVE_FIELD_UP);
			assertEquals("orders", tree.getItem(0).getItem(0).getText());
		}, "Run");
		awaitCount("people", 2);
		Document ann = shop.getCollection("people").find(new Document("id", 1)).first();
		// _id comes first, then orders moved above id; name was removed, so it is absent.
		assertEquals(List.of("_id", "orders", "id"), List.copyOf(ann.keySet()));
		List<Document> orders = ann.getList("orders", Document.class);
		assertEquals(2, orders.size());
		// Ann has orders 10 and 11, and the second element of her array is checked to be 11 with
		// customer_id 1.
		assertEquals(11, orders.get(1).get("id"));
		assertEquals(1, orders.get(1).get("customer_id"));
	}

	/**
	 * setSelection alone sends no event in SWT, so Selection is fired by hand for the view's
	 * listeners to react.
	 */
	static void select(Tree tree, String text) {
		TreeItem item = find(tree.getItems(), text);
		tree.setSelection(item);
		tree.notifyListeners(SWT.Selection, null);
	}

	/**
	 * Depth-first search in pre-order; returns the first item with exactly this text, or null when
	 * there is none.
	 */
	static TreeItem find(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			TreeItem found = item.getText().equals(text) ? item : find(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Runs the action that the view builds for this key, cast to Runnable.
	 */
	static void run(FieldTreeView view, FieldAction action) {
		((Runnable) view.buildActions().get(action)).run();
	}

	@Test
	void migratesACollectionIntoANewTable() throws Exception {
		// Cy has an age and a null items value; Di has no age and an items array, so the table
		// must hold nulls for both kinds of gap and an array value.
		shop.getCollection("staff").insertMany(List.of(new Document("_id", 1).append("name", "Cy").append("age", 41).append("items", null),
				new Document("_id", 2).append("name", "Di").append("items", List.of(new Document("qty", 2L)))));
		edit(JobType.MIGRATION_TO_SQL, shell -> {
			((Text) field(shell, "Database")).setText("shop");
			((Text) field(shell, "Collection")).setText("staff");
			((Text) field(shell, "Table")).setText("people_copy");
		}, "Run");
		// There is no collection count to poll here, so the wait is for every job operation of the
		// window to end.
		pumpUntil(display, () -> window.jobs().getOperations().stream().noneMatch(o -> o.isActive()));
		assertEquals(null, failure);
		try (Connection c = DriverManager.getConnection(url);
				ResultSet rows = c.createStatement().executeQuery("SELECT name, age, items FROM people_copy ORDER BY _id")) {
			assertTrue(rows.next());
			assertEquals("Cy", rows.getString(1));
			assertEquals(41, rows.getInt(2));
			// A null value in MongoDB becomes SQL NULL.
			assertEquals(null, rows.getObject(3));
			assertTrue(rows.next());
			// A missing field also becomes NULL.
			assertEquals(null, rows.getObject(2));
			// The array is stored as JSON text.
			assertEquals("[{\"qty\": 2}]", rows.getString(3));
		}
	}

	@Test
	void aTableThatDoesNotExistIsReportedAndNothingIsWritten() throws Exception {
		// The table is dropped inside fill, after "Load tables" has listed it and before Run, so
		// the job meets a table that no longer exists.
		edit(JobType.SQL_IMPORT, shell -> {
			try {
				sql("DROP TABLE orders");
			} catch (Exception e) {
				// Consumer cannot throw checked exceptions, so the SQL error is wrapped.
				throw new IllegalStateException(e);
			}
		}, "Run");
		pumpUntil(display, () -> failure != null);
		// The dialog text must carry PostgreSQL's message naming the missing table.
		assertTrue(failure.contains("\"orders\" does not exist"), failure);
		assertEquals(0, shop.getCollection("orders").countDocuments());
	}
}
