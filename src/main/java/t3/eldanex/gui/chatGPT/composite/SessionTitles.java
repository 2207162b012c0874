package t3.eldanex.gui.chatGPT.composite;

import java.util.Optional;

/** The titles of a session view's conversations. */
final class SessionTitles {

	private SessionTitles() {
	}

	/** The conversation's non-blank title, normalized. */
	static Optional<String> find(SessionView view, String id) {
		// Entries with a null or blank title are skipped; the first entry with the id wins.
		return view.entries().stream().filter(e -> e.id().equals(id) && e.title() != null && !e.title().isBlank())
				.map(e -> TitleText.normalize(e.title())).findFirst();
	}
}
