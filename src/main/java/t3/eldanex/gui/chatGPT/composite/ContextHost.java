package t3.eldanex.gui.chatGPT.composite;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.widgets.Control;

/** What the context picker opens over and what it tells. */
record ContextHost(Control control, Control anchor, Predicate<ContextItem> isAttached, BooleanSupplier limitReached,
		Runnable onClearAll, Runnable onClose, Consumer<String> onFilterChanged, Consumer<ContextItem> onToggle) {
}
