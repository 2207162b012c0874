package t3.eldanex.gui.chatGPT.composite;

/** The title the helper's messages show: its name and the attached context. */
class SessionDisplay {

	private final ContextPanel contextPanel;
	private final ResponsePanel responsePanel;

	SessionDisplay(ContextPanel contextPanel, ResponsePanel responsePanel) {
		this.contextPanel = contextPanel;
		this.responsePanel = responsePanel;
	}

	String getTitleText() {
		// Two attached items with the details shown give "AI Helper (context: 2, details shown)".
		return "AI Helper (context: " + contextPanel.attachedCount() + (responsePanel.isExpanded() ? ", details shown)" : ")");
	}
}
