package t3.utils.tabs.styled;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;

/**
 * A tab whose text has styled runs (fonts per range) and a styled tooltip.
 */
public class StyledTabItem extends CTabItem {

	private final StyleRange[] styleRanges = new StyleRange[0];
	/**
	 * Null until set.
	 */
	private StyledString styledToolTip;

	public StyledTabItem( CTabFolder parent, int style ) {
		super( parent, style );
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public StyleRange[] getStyleRanges() {
		return styleRanges;
	}

	public StyledString getStyledToolTip() {
		return styledToolTip;
	}

	public void setStyledToolTip( StyledString styledToolTip ) {
		this.styledToolTip = styledToolTip;
	}
}
