package t3.eldanex.gui.chatGPT.model;

import java.util.function.Consumer;

/**
 * An API key, handed out as characters only to the code that uses it.
 */
public class ApiKey {

	private final char[] chars;

	public ApiKey(String key) {
		// A null key stays null, so useChars then calls nothing.
		chars = key == null ? null : key.toCharArray();
	}

	/**
	 * Gives the key's characters to the consumer; a missing key calls nothing.
	 */
	public void useChars(Consumer<char[]> consumer) {
		if (chars != null) {
			// Each call gets its own copy; changing it leaves the stored key as is.
			consumer.accept(chars.clone());
		}
	}
}
