package t3.eldanex.gui.chatGPT.composite;

import t3.mcp.tabs.ActiveTab;

/** Takes the active tab as the chat's tab; false when it does not. */
interface TabAdopter {

	/**
	 * True when the tab was taken as the chat's tab; false leaves it untaken.
	 */
	boolean accepts(ActiveTab tab);
}
