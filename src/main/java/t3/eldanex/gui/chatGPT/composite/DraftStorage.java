package t3.eldanex.gui.chatGPT.composite;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;

/**
 * Each conversation's last prompt, its title and whether the user gave that title, with the model
 * the prompt was written for; kept in ai-helper-drafts.json in the data folder.
 */
class DraftStorage {

	/** One conversation's draft. */
	static class Draft {
		String text;
		String title;
		boolean renamed;
		String model;
	}

	private final DraftCodec codec;
	private final Supplier<String> modelName;
	private final Map<String, Draft> drafts;

	/**
	 * An unreadable or malformed file is logged and leaves the drafts empty, so the next save
	 * overwrites it.
	 */
	DraftStorage(DraftCodec codec, Supplier<String> modelName) {
		this.codec = codec;
		this.modelName = modelName;
		Map<String, Draft> read = new LinkedHashMap<>();
		try {
			if (Files.exists(file())) {
				read = codec.decode(Files.readString(file(), StandardCharsets.UTF_8));
			}
		} catch (IOException | RuntimeException e) {
			Logger.error(e, "Unable to read the AI helper's drafts");
		}
		drafts = read;
	}

	private static Path file() {
		return MainWindow.dataFolder().resolve("ai-helper-drafts.json");
	}

	/** The conversation's draft, made empty when it has none. */
	Draft get(ConversationId id) {
		// The new empty draft is kept in the map, so changes to the returned draft are stored
		// without a put; nothing is saved here.
		return drafts.computeIfAbsent(id.value(), k -> new Draft());
	}

	/** Keeps the text as the conversation's draft, for the current model. */
	void putText(ConversationId id, String text) {
		Draft draft = get(id);
		draft.text = text;
		// The model is read when the text is kept, not when the prompt is later sent.
		draft.model = modelName.get();
		save();
	}

	void remove(ConversationId id) {
		drafts.remove(id.value());
		save();
	}

	/**
	 * Drops every draft whose id is not among ids, and writes the file even when nothing was
	 * dropped.
	 */
	void retain(Collection<String> ids) {
		drafts.keySet().retainAll(ids);
		save();
	}

	/**
	 * Creates the data folder if needed. A failed write is only logged, so the drafts in memory
	 * then differ from the file.
	 */
	void save() {
		try {
			Files.createDirectories(file().getParent());
			Files.writeString(file(), codec.encode(drafts), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.error(e, "Unable to save the AI helper's drafts");
		}
	}
}
