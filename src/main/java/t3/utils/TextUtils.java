package t3.utils;

/**
 * Small text helpers for names and numbers shown to the user.
 */
public class TextUtils {

	/**
	 * The text cut to at most maxLength characters, the last of them an ellipsis; null stays null.
	 */
	public static String truncate( String text, int maxLength ) {
		// maxLength must be at least 1, as 0 makes substring(0, -1) throw. For example, "abcdef"
		// with 4 gives "abc…".
		if( text == null || text.length() <= maxLength ) { return text; }
		return text.substring( 0, maxLength - 1 ) + "…";
	}

	/**
	 * A share (0..1) as a percentage with at most one decimal, e.g. 0.4567 gives "45.7%".
	 */
	public static String formatPercent( double share ) {
		// Locale.ROOT keeps the dot as the decimal separator in every locale. Trailing zeros drop:
		// 0.5 gives "50%" and 1 gives "100%". Rounding is half-even.
		return new java.text.DecimalFormat( "0.#", java.text.DecimalFormatSymbols.getInstance( java.util.Locale.ROOT ) )
				.format( share * 100 ) + "%";
	}

	/**
	 * The word as is when singular, else with an "s" appended, e.g. "Collection" or "Collections".
	 */
	public static String pluralize( String word, boolean singular ) {
		return singular ? word : word + "s";
	}

	/**
	 * A file name as it is shown: without its extension, e.g. "a.json" gives "a"; null stays null.
	 */
	public static String toDisplayName( String fileName ) {
		if( fileName == null ) { return null; }
		int dot = fileName.lastIndexOf( '.' );
		// dot > 0 keeps a leading-dot name whole, so ".bashrc" stays. Only the last extension
		// goes: "a.tar.gz" gives "a.tar".
		return dot > 0 ? fileName.substring( 0, dot ) : fileName;
	}

	/** The value's text; null stays null. */
	public static String asString( Object value ) {
		return value == null ? null : value.toString();
	}

	/**
	 * The text of a class-path resource, read as UTF-8; an empty text if it is missing.
	 */
	public static String readResource( Class<?> owner, String path ) {
		try( java.io.InputStream in = owner.getResourceAsStream( path ) ) {
			// A missing resource and a read failure both give an empty text.
			return in == null ? "" : new String( in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8 );
		} catch( java.io.IOException e ) {
			return "";
		}
	}
}
