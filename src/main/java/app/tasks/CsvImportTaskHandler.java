package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Handler for one CsvImportTask, reported by getType as "CSVImportTask".
 */
class CsvImportTaskHandler extends AbstractTask {
	final CsvImportTask task;
	CsvImportTaskHandler(CsvImportTask task) { this.task = task; }

	/**
	 * The stored type name uses "CSV" in upper case.
	 */
	@Override public String getType() { return "CSVImportTask"; }
}
