package t3.utils.parse;

/**
 * Text that is not valid (MongoDB) JSON, or not the kind of value expected.
 */
public class JsonParseException extends Exception {

	/**
	 * Keeps the lower-level failure as this exception's cause.
	 */
	public JsonParseException( String message, Throwable cause ) {
		super( message, cause );
	}

	public JsonParseException( String message ) {
		super( message );
	}
}
