package aggregation.task;

import t3.eldanex.gui.query.aggregation.AggregationEditor;
import t3.utils.prefs.PropertyStores;

/**
 * An aggregation pipeline of an editor's collection, to be run as a task by the task service at the
 * server URL of the settings ({@code server.url}).
 */
public class AggregationTaskRequest {

	private final AggregationEditor	editor;
	private final String			database;
	private final String			collectionName;
	/** The pipeline's stages as a JSON array. */
	private final String			pipeline;

	public AggregationTaskRequest( AggregationEditor editor, String database, String collectionName, String pipeline ) {
		this.editor = editor;
		this.database = database;
		this.collectionName = collectionName;
		this.pipeline = pipeline;
	}

	/**
	 * Read from the settings on every call, not stored with the request, so a changed server URL
	 * applies to requests already made. With no such setting it is an empty string.
	 */
	public String getServerUrl() {
		return PropertyStores.settings().getString( "server.url", "" );
	}

	public AggregationEditor getEditor() {
		return editor;
	}

	public String database() {
		return database;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public String getPipeline() {
		return pipeline;
	}
}
