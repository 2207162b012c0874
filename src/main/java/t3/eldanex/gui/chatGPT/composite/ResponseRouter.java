package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.ScreenPanel;
import t3.mcp.tabs.ActiveTab;
import t3.utils.tabs.editor.EditorKey;

/**
 * Puts an answer's query (its first code block, else the whole answer) into the query tab of the
 * conversation's tab and runs it.
 */
class ResponseRouter {

	/**
	 * A fence, an optional word-character language tag and a newline open a block. DOTALL lets it
	 * span lines, and the lazy match stops at the first closing fence: "```js\nfind()\n```" gives
	 * "find()\n".
	 */
	private static final Pattern CODE = Pattern.compile("```\\w*\\n(.*?)```", Pattern.DOTALL);

	private final Supplier<ActiveTab> target;

	ResponseRouter(Supplier<ActiveTab> target) {
		this.target = target;
	}

	void route(String content) {
		ActiveTab tab = target.get();
		ScreenPanel panel = tab == null ? null : MainWindow.getInstance().getEditor(
				new EditorKey(tab.getConnectionId(), tab.getDatabaseName(), tab.getCollectionName()), ScreenPanel.class);
		// With no tab, or no open query screen for it, nothing is applied.
		if (panel == null) {
			Logger.warn("GlobalAiHelper: no query tab to change");
			return;
		}
		Matcher code = CODE.matcher(content);
		// Only the first code block is used, or the whole answer without one; either way it is
		// stripped.
		panel.applyQuery((code.find() ? code.group(1) : content).strip());
	}
}
