package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TreeItem;

/** What the context picker's rows tell it: keys, a toggled item, a selected row, a redraw. */
record TreeHandlers(Consumer<KeyEvent> onKeyPressed, Consumer<TreeNodeModel> onActivate, Consumer<TreeItem> onSelect,
		Runnable onRefresh) {
}
