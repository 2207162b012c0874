package t3.utils.tabs;

import java.util.Arrays;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.TextStyle;

/**
 * Style ranges of tab texts.
 */
final class StyleRangeUtils {

	private StyleRangeUtils() {
	}

	/**
	 * The ranges cut to a text of the given length: ranges past the end are dropped, a range
	 * across the end is shortened. The given ranges are not changed.
	 */
	static StyleRange[] truncate( StyleRange[] ranges, int length ) {
		// A range starting at or past the end is dropped.
		return Arrays.stream( ranges )
				.filter( sr -> sr.start < length )
				.map( sr -> {
					// A clone, so the given ranges keep their lengths.
					StyleRange copy = (StyleRange) sr.clone();
					// Start 8, length 5 in a text of 10 gives length 2.
					copy.length = Math.min( sr.length, length - sr.start );
					return copy;
				})
				.toArray( StyleRange[]::new );
	}

	/** Applies the ranges' styles to the string. */
	static void applyStyles( StyledString styledString, StyleRange[] ranges ) {
		for ( StyleRange sr : ranges ) {
			styledString.setStyle( sr.start, sr.length, new StyledString.Styler() {
				@Override
				public void applyStyles( TextStyle textStyle ) {
					// Only font and colours carry over; underline, strikeout and the rest are
					// dropped.
					textStyle.font = sr.font;
					textStyle.foreground = sr.foreground;
					textStyle.background = sr.background;
				}
			});
		}
	}
}
