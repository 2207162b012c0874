package t3.utils.gui.icons;

/**
 * Icons of the views, menus and breadcrumbs.
 */
public enum IconId {
	Aggregation,
	BreadcrumbSeparator,
	Collection,
	Database,
	File,
	GridFsBucket,
	Index,
	IntelliShell,
	LoadBookmark,
	LockLocked,
	Query,
	RetainTabs,
	RetainTabsToggled,
	SQL,
	Server,
	ServerReadOnly,
	UserColor,
	View
}
