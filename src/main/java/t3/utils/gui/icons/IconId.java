package t3.utils.gui.icons;

/**
 * Icons of the views, menus and breadcrumbs.
 */
public enum IconId {
	Aggregation,
	BreadcrumbSeparator,
	Broom,
	BroomMultiple,
	Cancel,
	CogWheel,
	Collection,
	Database,
	DataMasking,
	DCS,
	File,
	FilePicker,
	GridFsBucket,
	Index,
	IntelliShell,
	LoadBookmark,
	LocalFolder,
	LockLocked,
	Open,
	OpenConnectionsTreeFolder,
	OpenInTab,
	OpenTask,
	Query,
	Reschema,
	Run,
	RunSelection,
	SaveAsTask,
	SQL,
	SQLMigration,
	Server,
	ServerReadOnly,
	ShowStatusLog,
	TaskExport,
	TaskImport,
	TasksSchedule,
	UserColor,
	View
}
