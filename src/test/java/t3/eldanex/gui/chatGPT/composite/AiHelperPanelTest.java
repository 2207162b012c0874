/*
 * Drives the AI helper inside the main window, using the base class for the window, clicks,
 * presses, pumping, the MongoDB client and the connection info. Before each test the endpoint is
 * started through ChatServiceTest's static setup, the AI settings are saved and any saved
 * conversation file is deleted; after each test the endpoint is stopped. showHelper opens the
 * window and shows the helper from the menu. ask types a prompt, sends it and pumps events until
 * the question and answer are both added and generation has ended, then returns the answer. find
 * walks the widget tree, tool items included.
 */
package t3.eldanex.gui.chatGPT.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.StandInWindowTest;
import t3.eldanex.gui.panes.AiHelperPane;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.mcp.context.McpContextService;
import t3.mcp.tabs.McpTabs;

/**
 * The AI helper in the main window against the AI endpoint and MongoDB stand-ins: shown from the
 * Query menu, a collection attached as context, two questions, rename, new and switch, a restart,
 * pop-out and back, a stopped endpoint, and the active or locked tab sent with the prompt.
 */
class AiHelperPanelTest extends StandInWindowTest {

	@BeforeEach
	void startEndpoint() throws Exception {
		// Started per test rather than once, because the first test closes the endpoint; a new
		// ChatServiceTest then saves settings with the new endpoint's address.
		ChatServiceTest.startEndpoint();
		new ChatServiceTest().saveSettings();
	}

	/** Each test starts without saved conversations. */
	@BeforeEach
	void removeSavedConversations() throws Exception {
		// The conversations are saved in a file named after the composite key, under the data
		// folder's state directory.
		Files.deleteIfExists(MainWindow.dataFolder().resolve("state").resolve(GlobalAiHelpComposite.COMPOSITE_KEY + ".xml"));
	}

	@AfterEach
	void stopEndpoint() {
		ChatServiceTest.stopEndpoint();
	}

	/**
	 * Depth-first search that returns every match in tree order; tool items are not controls, so
	 * each tool bar's items are checked separately, and only when tool items are requested.
	 */
	private static <T extends Widget> List<T> find(Composite root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				found.add(type.cast(child));
			}
			if (child instanceof ToolBar bar && type == ToolItem.class) {
				for (ToolItem item : bar.getItems()) {
					if (test.test(type.cast(item))) {
						found.add(type.cast(item));
					}
				}
			}
			if (child instanceof Composite composite) {
				found.addAll(find(composite, type, test));
			}
		}
		return found;
	}

	/** Opens the window and shows the AI helper from the Query menu. */
	private GlobalAiHelpComposite showHelper() {
		openWindow("standin");
		// the open tabs read from this window, not a window of an earlier test
		McpContextService.getInstance().refresh();
		// The third top-level menu; firing Show makes it refresh its labels, which switch between
		// Show and Hide.
		Menu queryMenu = MainWindow.getShell().getMenuBar().getItem(2).getMenu();
		queryMenu.notifyListeners(SWT.Show, new org.eclipse.swt.widgets.Event());
		MenuItem show = List.of(queryMenu.getItems()).stream().filter(i -> i.getText().contains("AI Helper")).findFirst().get();
		assertEquals("&Show AI Helper", show.getText());
		click(show);
		queryMenu.notifyListeners(SWT.Show, new org.eclipse.swt.widgets.Event());
		assertEquals("&Hide AI Helper", show.getText());
		// The first helper composite found in the main shell.
		return find(MainWindow.getShell(), GlobalAiHelpComposite.class, c -> true).get(0);
	}

	private ToolItem item(Composite root, String tip) {
		// get(0) throws if no tool item has that tooltip.
		return find(root, ToolItem.class, i -> tip.equals(i.getToolTipText())).get(0);
	}

	private String ask(GlobalAiHelpComposite helper, String question) {
		int before = helper.chatPanel.getMessages().size();
		helper.inputPanel.setText(question);
		press(helper, "Send");
		// Waits for two new messages, the question and the answer, and for generation to stop, so
		// the last message is the finished answer.
		pumpUntil(display, () -> helper.chatPanel.getMessages().size() == before + 2 && !helper.isGenerating());
		assertFalse(helper.isGenerating());
		List<ChatMessage> messages = helper.chatPanel.getMessages();
		return messages.get(messages.size() - 1).getText();
	}

	@Test
	void asksWithContextKeepsConversationsAcrossRestartAndPopsOut() {
		// Seeds a collection so the context picker has shop.orders to list.
		client.getDatabase("shop").getCollection("orders").insertOne(new Document("total", 5));
		GlobalAiHelpComposite helper = showHelper();

		// Context (0) opens the picker over the stand-in's collections; checking one attaches it.
		ToolItem context = find(helper, ToolItem.class, i -> "Context (0)".equals(i.getText())).get(0);
		// The checked state is set before the click, as for the check box below, so the handler
		// sees the item checked.
		context.setSelection(true);
		click(context);
		// The picker is the tool-style shell owned by the main shell.
		Shell picker = List.of(display.getShells()).stream().filter(s -> s.getParent() == MainWindow.getShell()
				&& (s.getStyle() & SWT.TOOL) != 0).findFirst().get();
		// Collections are listed asynchronously, so events are pumped until the label appears.
		pumpUntil(display, () -> !find(picker, Label.class, l -> "shop.orders".equals(l.getText())).isEmpty());
		Label orders = find(picker, Label.class, l -> "shop.orders".equals(l.getText())).get(0);
		// The check box is the first control in the same row as the collection label.
		Button check = (Button) orders.getParent().getChildren()[0];
		check.setSelection(true);
		click(check);
		assertEquals("Context (1)", context.getText());
		// Neither the local database nor admin.system.version is offered as context.
		assertTrue(find(picker, Label.class, l -> "local".equals(l.getText()) || "admin.system.version".equals(l.getText())).isEmpty());

		// The attached collection goes with the prompt (the stand-in calls the tool it names).
		assertFalse(ask(helper, "How many orders?").isBlank());
		// The raw request is JSON, so line breaks appear escaped as \n, which the Java string
		// writes with a doubled backslash.
		assertTrue(ChatServiceTest.endpoint.lastRequest().contains(
				"How many orders?\\n\\nAttached context (1):\\n- collection: orders | connection=standin | database=shop | collection=orders"),
				ChatServiceTest.endpoint.lastRequest());
		// Ctrl+Shift+K in the prompt detaches all context.
		org.eclipse.swt.widgets.Event key = new org.eclipse.swt.widgets.Event();
		key.keyCode = 'k';
		// MOD1 is SWT's platform command modifier, Ctrl on most platforms.
		key.stateMask = SWT.MOD1 | SWT.SHIFT;
		find(helper, Text.class, t -> true).get(0).notifyListeners(SWT.KeyDown, key);
		assertEquals("Context (0)", context.getText());
		String answer = ask(helper, "And the total?");
		// The endpoint's answer echoes the last user message, so the reply shows the second prompt
		// arrived.
		assertTrue(answer.startsWith("Received ") && answer.endsWith("Last user message: And the total?"), answer);

		Combo conversations = find(helper, Combo.class, c -> true).get(0);
		// The conversation takes its title from its first question.
		assertEquals("How many orders?", conversations.getText());
		conversations.setText("");
		// An empty title is refused on focus loss and the previous title comes back; the next
		// focus loss renames it to Orders.
		conversations.notifyListeners(SWT.FocusOut, new org.eclipse.swt.widgets.Event());
		assertEquals("How many orders?", conversations.getText());
		conversations.setText("Orders");
		conversations.notifyListeners(SWT.FocusOut, new org.eclipse.swt.widgets.Event());

		click(item(helper, "New Conversation"));
		pumpUntil(display, () -> conversations.getItemCount() == 2);
		// The new conversation is listed after the renamed one and starts with no messages.
		assertEquals(List.of("Orders", "Untitled Conversation"), List.of(conversations.getItems()));
		assertTrue(helper.chatPanel.getMessages().isEmpty());
		// Leaving the combo for the prompt after New keeps the new conversation.
		conversations.notifyListeners(SWT.FocusOut, new org.eclipse.swt.widgets.Event());
		assertEquals("Untitled Conversation", conversations.getText());
		conversations.select(0);
		click(conversations);
		// Switching back shows both questions and both answers, four messages.
		assertEquals(4, helper.chatPanel.getMessages().size());

		// Popped out, the helper's content moves to its own window and comes back when docked.
		Shell main = MainWindow.getShell();
		// After popping out, the Pop in button lives inside the moved content area, so it is
		// looked up there.
		click(item(helper, "Pop out"));
		assertNotSame(main, helper.contentArea.getShell());
		click(item(helper.contentArea, "Pop in"));
		assertSame(main, helper.contentArea.getShell());

		// Closing the connections and the shell, then showing the helper again, stands for a
		// restart; the conversations come back from the saved state.
		window.getConnectionManager().closeAll();
		MainWindow.getShell().dispose();
		helper = showHelper();
		Combo restored = find(helper, Combo.class, c -> true).get(0);
		pumpUntil(display, () -> restored.getItemCount() == 2);
		assertEquals(List.of("Orders", "Untitled Conversation"), List.of(restored.getItems()));
		restored.select(0);
		click(restored);
		assertEquals(4, helper.chatPanel.getMessages().size());
		// The restored conversation still accepts questions.
		assertTrue(ask(helper, "Still there?").endsWith("Last user message: Still there?"));

		// The pane's calls; a prompt typed and not sent stays with its conversation.
		AiHelperPane pane = find(MainWindow.getShell(), AiHelperPane.class, p -> true).get(0);
		helper.inputPanel.setText("Not sent");
		// Index 1 of the saved states is the new, empty conversation; the unsent prompt stays with
		// the conversation it was typed in.
		pane.openConversation(UUID.fromString(helper.getConfig().states().get(1).id()));
		assertTrue(helper.chatPanel.getMessages().isEmpty());
		pane.openConversation(UUID.fromString(helper.getConfig().states().get(0).id()));
		// Four earlier messages plus the last question and answer make six, and the unsent prompt
		// text is restored.
		assertEquals(6, helper.chatPanel.getMessages().size());
		assertEquals("Not sent", helper.inputPanel.getText());
		// Clearing empties only the open conversation.
		pane.clearConversation();
		assertTrue(helper.chatPanel.getMessages().isEmpty());

		ChatServiceTest.endpoint.close();
		// With the endpoint closed, the failure becomes a message starting with its category, and
		// the prompt is enabled again.
		assertTrue(ask(helper, "Anyone?").startsWith("The request failed (NETWORK"));
		assertTrue(helper.inputPanel.isEnabled() && !helper.isGenerating());
	}

	@Test
	void sendsTheActiveTabAndALockedHelperKeepsIt() {
		client.getDatabase("shop").getCollection("orders").insertOne(new Document("total", 5));
		// Two collections so that two query tabs can be open at once.
		client.getDatabase("shop").getCollection("people").insertOne(new Document("name", "Ann"));
		GlobalAiHelpComposite helper = showHelper();
		// A double-click on a collection in the object tree opens its query tab.
		Tree tree = find(MainWindow.getShell(), Tree.class, t -> true).get(0);
		Consumer<String> openTab = name -> {
			// Picks a collection by name under the first child of the first tree item, then fires
			// Selection and DefaultSelection, as a double-click would.
			tree.setSelection(List.of(tree.getItem(0).getItem(0).getItems()).stream().filter(i -> name.equals(i.getText())).findFirst().get());
			tree.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			tree.notifyListeners(SWT.DefaultSelection, new org.eclipse.swt.widgets.Event());
		};
		openTab.accept("orders");
		Label tab = find(helper, Label.class, l -> l.getText().matches("(No a|A)ctive tab.*")).get(0);
		// The label holding the tab's details is the second control beside the active-tab label.
		Label details = (Label) tab.getParent().getChildren()[1];
		pumpUntil(display, () -> details.getText().equals("tab shop.orders on standin"));
		ToolItem lock = find(helper, ToolItem.class, i -> "Lock Tab".equals(i.getText())).get(0);
		lock.setSelection(true);
		click(lock);
		openTab.accept("people");
		// Waits until both tabs are open; with the lock on, the helper keeps showing the orders
		// tab.
		pumpUntil(display, () -> McpTabs.instance().tabs().size() == 2);
		assertEquals("tab shop.orders on standin", details.getText());
		// The prompt carries the locked tab, and the system prompt its connection and database.
		ask(helper, "Which tab?");
		String request = ChatServiceTest.endpoint.lastRequest();
		// The prompt carries the locked tab, not the newer people tab, and the system prompt names
		// its connection id and database.
		assertTrue(request.contains("Which tab?\\n\\nActive tab:\\n- tab: orders ")
				&& request.contains(" | connection=standin | database=shop | collection=orders\"}"), request);
		assertTrue(request.contains("Use connectionId '" + info.getId() + "'") && request.contains("Database name:'shop'"), request);
		lock.setSelection(false);
		// Unlocking switches the helper to the currently active tab, people.
		click(lock);
		assertEquals("tab shop.people on standin", details.getText());
	}

	@Test
	void keepsAtMostTenConversationsAndDeletesAfterConfirmation() {
		GlobalAiHelpComposite helper = showHelper();
		Combo conversations = find(helper, Combo.class, c -> true).get(0);
		ToolItem add = item(helper, "New Conversation");
		// Nine new conversations plus the one shown at start make ten.
		for (int i = 0; i < 9; i++) {
			click(add);
		}
		pumpUntil(display, () -> conversations.getItemCount() == 10);
		String oldest = helper.getConfig().states().get(0).id();
		// At ten, a new conversation needs confirmation: Cancel keeps the oldest, OK drops the
		// oldest and the count stays at ten.
		onShell(display, "Create new conversation", dialog -> press(dialog, "Cancel"));
		click(add);
		assertEquals(oldest, helper.getConfig().states().get(0).id());
		onShell(display, "Create new conversation", dialog -> press(dialog, "OK"));
		click(add);
		assertEquals(10, helper.getConfig().states().size());
		assertFalse(helper.getConfig().states().stream().anyMatch(c -> c.id().equals(oldest)));

		// Deleting the current conversation needs confirmation and leaves nine.
		onShell(display, "Delete conversation", dialog -> press(dialog, "OK"));
		click(item(helper, "Delete Current Conversation"));
		pumpUntil(display, () -> conversations.getItemCount() == 9);
		assertEquals(9, helper.getConfig().states().size());
	}
}
