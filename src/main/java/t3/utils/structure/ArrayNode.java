package t3.utils.structure;

/**
 * An array of the target document; its content (null: none yet) says what each element is.
 */
public class ArrayNode implements FieldNode {
	/**
	 * Null content yields an empty list, and the index doesn't walk it.
	 */
	private FieldNode content;

	public FieldNode getContent() {
		return content;
	}

	public void setContent(FieldNode content) {
		this.content = content;
	}
}
