package app.tasks;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.thoughtworks.xstream.XStream;

import compare.config.CollectionConfig;
import compare.config.ComparisonConfig;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.eldanex.gui.model.ScriptTarget;
import t3.eldanex.gui.model.ValidationState;
import t3.utils.export.ContainerRef;
import t3.utils.export.source.DataSource;
import t3.utils.export.source.SourceType;
import t3.utils.task.SerializableTask;

/**
 * The stored form of one task-list node: the type its handler names, the handler's version and the
 * node's values. A file holds one bundle, written by XStream through {@link TaskMapConverter}.
 */
public class TaskBundle {
	/** The type of a folder, which has no handler. */
	static final String FOLDER_TYPE = "Folder";

	final String type;
	final int version;
	final Map values;

	TaskBundle(String type, int version, Map values) {
		this.type = type;
		this.version = version;
		this.values = values;
	}

	/**
	 * A node without a handler is a folder: it is stored under FOLDER_TYPE with version 1,
	 * whatever its values hold.
	 */
	static TaskBundle of(BaseTask task) {
		SerializableTask handler = task.createHandler();
		return handler == null ? new TaskBundle(FOLDER_TYPE, 1, task.toMap())
				: new TaskBundle(handler.getType(), handler.getVersion(), task.toMap());
	}

	public Map toMap() {
		Map map = new LinkedHashMap();
		map.put("type", type);
		map.put("version", version);
		map.put("values", values);
		return map;
	}

	/**
	 * A map without "version" fails here with a NullPointerException when the Integer is unboxed,
	 * and a "type" that is not a String fails with a ClassCastException.
	 */
	public static TaskBundle fromMap(Map map) {
		return new TaskBundle((String) map.get("type"), (Integer) map.get("version"), (Map) map.get("values"));
	}

	private static XStream xstream() {
		XStream xstream = new XStream();
		// Only these classes, besides what XStream permits on its own, are read back. A new class
		// kept in a task's values must be listed here, or its files fail to load.
		xstream.allowTypes(new Class[] { TaskBundle.class, UUID.class, ScriptJob.class, ScriptJobUnit.class,
				ScriptTarget.class, ValidationState.class, ContainerRef.class, DataSource.class, SourceType.class });
		ComparisonConfig.registerConverters(xstream);
		CollectionConfig.registerConverters(xstream);
		// Tasks stored before version 2 of the script task hold its objects under their aliases.
		ScriptJob.registerConverters(xstream);
		// The root element is written as "taskBundle". Changing the alias makes files already
		// saved unreadable.
		xstream.alias("taskBundle", TaskBundle.class);
		xstream.registerConverter(new TaskMapConverter(xstream.getMapper()));
		return xstream;
	}

	void write(Path file) throws IOException {
		// The file's folder may not exist yet. toAbsolutePath gives a file named alone a parent
		// folder.
		Files.createDirectories(file.toAbsolutePath().getParent());
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			xstream().toXML(this, writer);
		}
	}

	static TaskBundle read(Path file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return (TaskBundle) xstream().fromXML(reader);
		}
	}
}
