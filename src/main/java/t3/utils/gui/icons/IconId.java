package t3.utils.gui.icons;

/**
 * Icons of the views, menus and breadcrumbs.
 */
public enum IconId {
	Aggregation,
	BreadcrumbSeparator,
	CogWheel,
	Collection,
	Database,
	File,
	FilePicker,
	GridFsBucket,
	Index,
	IntelliShell,
	LoadBookmark,
	LockLocked,
	Query,
	SQL,
	Server,
	ServerReadOnly,
	UserColor,
	View,
	Add,
	Remove,
	TabPopOut,
	TabPopIn,
	Labels,
	RetainTabsToggled,
	AiHelperChangePromptData
}
