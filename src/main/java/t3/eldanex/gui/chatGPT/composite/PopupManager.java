/*
 * Builds a popup menu for the prompt row whose items are rebuilt from the open tabs each time it
 * is shown. initialize must run before attach, which sets the menu on the input panel; refresh and
 * dispose return without effect once the menu is disposed.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.mcp.tabs.ActiveTab;
import t3.mcp.tabs.McpTabs;

/**
 * The prompt row's menu: attach or detach an open tab as context, and read the open tabs again.
 */
class PopupManager {

	private final PopupContext context;
	private Menu menu;

	PopupManager(PopupContext context) {
		this.context = context;
	}

	void initialize() {
		menu = new Menu(context.shell(), SWT.POP_UP);
		// Rebuilding on every Show keeps the tab list and checkmarks current with attachments made
		// elsewhere.
		menu.addListener(SWT.Show, e -> refresh());
	}

	void attach() {
		context.inputPanel().setMenu(menu);
	}

	/** Lists the open tabs, each checked while attached. */
	void refresh() {
		if (menu == null || menu.isDisposed()) {
			return;
		}
		for (MenuItem item : menu.getItems()) {
			item.dispose();
		}
		for (ActiveTab tab : McpTabs.instance().tabs()) {
			ContextItem contextItem = ContextItem.of(tab);
			MenuItem item = new MenuItem(menu, SWT.CHECK);
			item.setText("Attach tab " + tab.getTabName());
			item.setSelection(context.controller().isAttached(contextItem));
			// The lambda captures this tab's item, so each entry toggles its own tab.
			item.addListener(SWT.Selection, e -> context.select().accept(contextItem));
		}
		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem reload = new MenuItem(menu, SWT.PUSH);
		reload.setText("Read open tabs again");
		reload.addListener(SWT.Selection, e -> context.reload().run());
	}

	void dispose() {
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}
	}
}
