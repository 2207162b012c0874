package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Shell;

import t3.mcp.tabs.ActiveTab;

/** What the prompt controller reads from and tells the AI helper's panel. */
record PromptControllerContext(InputPanel input, ChatPanel chat, Supplier<String> conversationId, Runnable requestSave,
		Runnable notifyUi, Supplier<String> titleText, Supplier<Shell> shell, BooleanSupplier isDisposed,
		BooleanSupplier isVisible, Consumer<Boolean> setNewEnabled, Supplier<List<ContextItem>> items,
		Consumer<String> saveDraft, Supplier<ActiveTab> activeTab) {
}
