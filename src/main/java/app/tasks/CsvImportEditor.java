package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Editor handle for one CsvImportTask, reported by getType as "CSVImportTask".
 */
class CsvImportEditor extends AbstractTask {
	final CsvImportTask task;
	CsvImportEditor(CsvImportTask task) { this.task = task; }

	@Override public String getType() { return "CSVImportTask"; }
}
