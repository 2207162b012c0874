package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the conversations' drafts and names a conversation after its first prompt until the user
 * renames it; title changes are told only for the active conversation.
 */
class SessionStore {

	private static final int TITLE_LENGTH = 40;

	private final DraftStorage storage;
	private final BiConsumer<ConversationId, ConversationTitle> onTitle;
	private final Predicate<ConversationId> isActive;

	SessionStore(DraftStorage storage, BiConsumer<ConversationId, ConversationTitle> onTitle,
			Predicate<ConversationId> isActive) {
		this.storage = storage;
		this.onTitle = onTitle;
		this.isActive = isActive;
	}

	/** Tells the conversation's title from its first prompt, unless the user renamed it. */
	void load(ConversationId id) {
		DraftStorage.Draft draft = storage.get(id);
		// Told only for the active conversation, and only when it has a title the user did not
		// give.
		if (draft.title != null && !draft.renamed && isActive.test(id)) {
			onTitle.accept(id, ConversationTitle.of(draft.title));
		}
	}

	void saveDraft(ConversationId id, String text) {
		// The text is saved before the title is considered.
		storage.putText(id, text);
		DraftStorage.Draft draft = storage.get(id);
		// The title is set once, from the first non-blank text. Later drafts do not change it.
		if (!draft.renamed && draft.title == null && StringUtils.isNotBlank(text)) {
			// "  list   all\n users " becomes "list all users". Text longer than 40 characters
			// becomes its first 37 characters plus "...".
			draft.title = StringUtils.abbreviate(StringUtils.normalizeSpace(text), TITLE_LENGTH);
			storage.save();
			load(id);
		}
	}

	void markRenamed(ConversationId id) {
		// From here on, load tells no title for the conversation and saveDraft sets none.
		storage.get(id).renamed = true;
		storage.save();
	}

	void delete(ConversationId id) {
		storage.remove(id);
	}

	/** Keeps only the drafts of these conversations; none for null. */
	void retain(List<ConversationId> ids) {
		// A null list drops every draft.
		storage.retain(ids == null ? List.of() : ids.stream().map(ConversationId::value).toList());
	}

	/**
	 * Only next's title is told; previous's draft is not touched.
	 */
	void switchSession(ConversationId previous, ConversationId next) {
		load(next);
	}

	/**
	 * Writes the drafts once more.
	 */
	void close() {
		storage.save();
	}
}
