package app.report.export;

import java.util.ArrayList;
import java.util.List;

import t3.report.model.SchemaNode;

/**
 * One section of a report: a schema node, its heading number path (e.g. [1, 2] for "1.2.") and
 * the charts shown in it.
 */
class ReportNode {

	final SchemaNode		element;
	/**
	 * Its length is the heading depth.
	 */
	final List<Integer>		path;
	/**
	 * Starts empty; charts are added after the node is made.
	 */
	final List<ChartTask>	chartTasks	= new ArrayList<>();

	ReportNode( SchemaNode element, List<Integer> path ) {
		this.element = element;
		this.path = path;
	}
}
