/*
 * Normalizes a typed title, then refuses it when empty, reports it unchanged when it equals the
 * request's label, or hands it to the rename handler.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;

/** Renames the active conversation; an empty name is refused. */
class TitleRenamer {

	private final Consumer<String> renameHandler;

	TitleRenamer(Consumer<String> renameHandler) {
		this.renameHandler = renameHandler;
	}

	RenameResult rename(String text, RenameRequest request) {
		String title = TitleText.normalize(text);
		if (title.isEmpty()) {
			return RenameResult.REJECTED_EMPTY;
		}
		// The handler is called only for a non-empty title that differs from the request's label.
		if (title.equals(request.label())) {
			return RenameResult.UNCHANGED;
		}
		renameHandler.accept(title);
		return RenameResult.RENAMED;
	}
}
