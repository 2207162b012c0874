package t3.eldanex.gui.chatGPT.composite;

import t3.mcp.tabs.TabType;

/** The tabs the AI helper can follow: those of a collection, view or editor. */
final class AiHelperTabSupport {

	private AiHelperTabSupport() {
	}

	static boolean isAdoptable(TabType type) {
		// Null and OTHER are not followed; every other type is.
		return type != null && type != TabType.OTHER;
	}
}
