package t3.eldanex.gui.chatGPT.composite;

import org.apache.commons.lang3.StringUtils;

/** Conversation titles as they are shown. */
final class TitleText {

	private static final int MAX_LENGTH = 60;

	private TitleText() {
	}

	/** The title on one line without surrounding space, at most 60 characters. */
	static String normalize(String title) {
		// Null becomes empty and whitespace runs collapse to one space; a 70-character title
		// becomes 57 characters plus "...".
		return StringUtils.abbreviate(StringUtils.normalizeSpace(StringUtils.defaultString(title)), MAX_LENGTH);
	}

	/** The title for a dialog's message, "Untitled Conversation" when blank. */
	static String forDialog(String title) {
		String text = normalize(title);
		return text.isEmpty() ? "Untitled Conversation" : text;
	}
}
