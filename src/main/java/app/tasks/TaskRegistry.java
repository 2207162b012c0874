package app.tasks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;

/**
 * The saved tasks and folders of the task list, by id. Each node is kept as a file
 * (&lt;id&gt;.xml, a {@link TaskBundle}) in the tasks folder of the data folder and read back at
 * start; a file that fails to load becomes an {@link InvalidTask}. Nodes at the top have no parent
 * id and sit under the root, "Local resources".
 */
public class TaskRegistry {
	/** The kinds' map constructors, by the type their handler names. */
	private static final Map<String, Function<Map, BaseTask>> FACTORIES = new HashMap<>();

	static {
		// The keys are the type names stored in the files. A key that is renamed or dropped turns
		// existing files of that kind into InvalidTask.
		FACTORIES.put(TaskBundle.FOLDER_TYPE, FolderNode::new);
		FACTORIES.put("JSONImportTask", JsonImportTask::new);
		FACTORIES.put("CSVImportTask", CsvImportTask::new);
		FACTORIES.put("BSONFolderImportTask", BsonFolderImportTask::new);
		FACTORIES.put("BSONArchiveImportTask", BsonArchiveImportTask::new);
		FACTORIES.put("DCSTask", DcsTask::new);
		FACTORIES.put("DataMaskingTask", DataMaskingTask::new);
		FACTORIES.put("Reschema", ReschemaTask::new);
		FACTORIES.put("ExportTask", ExportTask::fromMap);
		FACTORIES.put("IntelliShellScriptTask", IntelliShellTask::new);
		// Every SQL type name builds through the same constructor.
		SqlTask.TYPES.values().forEach(type -> FACTORIES.put(type, SqlTask::new));
	}

	private static TaskRegistry instance;

	private final Path folder;
	private final LocalResourcesNode root = new LocalResourcesNode();
	private final Map<UUID, BaseTask> tasks = new LinkedHashMap<>();
	private final Map<UUID, Path> files = new HashMap<>();
	private final List<Runnable> listeners = new ArrayList<>();

	TaskRegistry(Path folder) {
		this.folder = folder;
		// The root is kept in the map so that get finds it. getTasks and getChildren leave it out.
		tasks.put(root.getId(), root);
	}

	/**
	 * The first call builds the registry and reads every task file.
	 */
	public static synchronized TaskRegistry getInstance() {
		if (instance == null) {
			instance = new TaskRegistry(MainWindow.dataFolder().resolve("tasks"));
			instance.load();
		}
		return instance;
	}

	public BaseTask get(UUID id) {
		return tasks.get(id);
	}

	public LocalResourcesNode getRoot() {
		return root;
	}

	/** The tasks of every kind, folders and the root left out. */
	public List<BaseTask> getTasks() {
		return tasks.values().stream().filter(t -> !t.isContainer()).collect(Collectors.toList());
	}

	/** What the folder (or the root) holds: folders first, then by name. */
	public List<BaseTask> getChildren(BaseTask parent) {
		UUID parentId = parent.isLocalRoot() ? null : parent.getId();
		// false sorts before true, so folders come first. For example, folder "b" is listed before
		// task "A", and task "a" before task "B".
		return tasks.values().stream()
				.filter(t -> t != root && Objects.equals(t.getParentId(), parentId))
				.sorted(Comparator.comparing((BaseTask t) -> !t.isFolder()).thenComparing(BaseTask::getName, String.CASE_INSENSITIVE_ORDER))
				.collect(Collectors.toList());
	}

	/** Builds the task of the stored type from its values. */
	public BaseTask create(String type, Map values) {
		Function<Map, BaseTask> factory = FACTORIES.get(type);
		if (factory == null) {
			throw new TaskLoadException("Unknown task type " + type);
		}
		return factory.apply(values);
	}

	/** Puts the node in the folder (null or the root: at the top), keeps it and saves it. */
	public void add(BaseTask task, BaseTask parent) {
		task.setParentId(parent == null || parent.isLocalRoot() ? null : parent.getId());
		save(task);
	}

	/** Writes the node's file and tells the listeners. */
	public void save(BaseTask task) {
		// The node is listed and listeners are told even when it is not written.
		tasks.put(task.getId(), task);
		if (!task.isLoaded()) {
			// A task that failed to load keeps its file as it is.
			changed();
			return;
		}
		// A node read from a file is written back to that file. A new one gets <id>.xml in the
		// tasks folder.
		Path file = files.computeIfAbsent(task.getId(), id -> folder.resolve(id + ".xml"));
		try {
			TaskBundle.of(task).write(file);
		} catch (IOException | RuntimeException e) {
			// The node stays changed in memory when writing fails. The error is only logged.
			Logger.error(e, "Unable to save the task {}", task.getName());
		}
		changed();
	}

	/**
	 * Saves the task in place of the old one: same id, folder and name, so the old one's schedule
	 * and place in the list stay.
	 */
	public BaseTask replace(BaseTask old, BaseTask task) {
		TaskBundle bundle = TaskBundle.of(task);
		Map values = bundle.values;
		// The new node takes the old one's id and name before it is built, and the old one's
		// folder after.
		values.put("id", old.getId().toString());
		values.put("name", old.getName());
		values.remove("parentId");
		BaseTask result = create(bundle.type, values);
		result.setParentId(old.getParentId());
		save(result);
		return result;
	}

	/** Removes the node, and what a folder holds, with their files. */
	public void remove(BaseTask task) {
		// Children go first, depth-first, so each file is deleted before its folder's.
		for (BaseTask child : getChildren(task)) {
			remove(child);
		}
		tasks.remove(task.getId());
		// An InvalidTask knows its own file. Other nodes are looked up by id.
		Path file = task instanceof InvalidTask invalid ? invalid.getFilePath() : files.remove(task.getId());
		try {
			if (file != null) {
				Files.deleteIfExists(file);
			}
		} catch (IOException e) {
			Logger.error(e, "Unable to delete {}", file);
		}
		changed();
	}

	/** Reads every task file of the folder. */
	void load() {
		if (!Files.isDirectory(folder)) {
			return;
		}
		try (Stream<Path> paths = Files.list(folder)) {
			// Sorted by path, so the load order, and with it the LinkedHashMap's order, is the
			// same on each start.
			paths.filter(p -> p.toString().endsWith(".xml")).sorted().forEach(this::loadFile);
		} catch (IOException e) {
			Logger.error(e, "Unable to read the tasks in {}", folder);
		}
	}

	private void loadFile(Path file) {
		Map values = null;
		BaseTask task;
		try {
			TaskBundle bundle = TaskBundle.read(file);
			values = bundle.values;
			task = create(bundle.type, values);
		} catch (Exception e) {
			Logger.error(e, "Unable to load the task file {}", file);
			// When the file could not be read at all, values is null and the file name stands in
			// for the task's name.
			String name = values != null && values.get("name") != null ? (String) values.get("name")
					: file.getFileName().toString();
			task = new InvalidTask(name, file);
			if (values != null && values.get("parentId") != null) {
				task.setParentId(UUID.fromString((String) values.get("parentId")));
			}
		}
		// The file is recorded under the node's id, so save and remove find it.
		tasks.put(task.getId(), task);
		files.put(task.getId(), file);
	}

	/** Reads a task from a file saved to disk; it gets a new id when added. */
	public BaseTask read(Path file) throws IOException {
		TaskBundle bundle = TaskBundle.read(file);
		// copy gives the task a new id, so reading a file whose task is already listed does not
		// clash with it.
		return create(bundle.type, bundle.values).copy();
	}

	/** Writes the task to a file on disk, out of the list. */
	public void write(BaseTask task, Path file) throws IOException {
		TaskBundle.of(task).write(file);
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	private void changed() {
		// The listeners are copied, so one can add or remove a listener while they run.
		new ArrayList<>(listeners).forEach(Runnable::run);
	}
}
