package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Builds a tab of a {@link PinnableTabFolder}: text, icon, close button and pin.
 */
public class IconTabItemBuilder {

	/** Room at the end of a pinnable tab's text for the pin icon. */
	static final String pinPadding = "    ";

	final PinnableTabFolder folder;
	private final String text;
	private final Composite pane;
	private Image image;
	private boolean pinnable;

	IconTabItemBuilder( PinnableTabFolder folder, String text, Composite paneToUse ) {
		this.folder = folder;
		this.text = text;
		this.pane = paneToUse;
	}

	public IconTabItemBuilder image( Image image ) {
		this.image = image;
		return this;
	}

	public IconTabItemBuilder pinnable( boolean pinnable ) {
		this.pinnable = pinnable;
		return this;
	}

	public CTabItem build() {
		// Added as the last tab, with a close button.
		DecoratedTabItem item = new DecoratedTabItem( this, folder, SWT.CLOSE, folder.getItemCount() );
		if ( pinnable ) {
			// A Boolean under "pinned" is what marks a tab pinnable; decorateText and
			// TabIconManager test its type, not its value.
			item.setData( "pinned", Boolean.FALSE );
			item.setData( "hovered", Boolean.FALSE );
		}
		item.setText( text );
		item.setImage( image );
		item.setControl( pane );
		return item;
	}

	/**
	 * The text a tab shows: a pinnable tab's text ends in room for the pin icon. Text that already
	 * ends in that room gets no more, so setting a tab's own text again changes nothing.
	 */
	String decorateText( DecoratedTabItem item, String text, boolean reservePin ) {
		// Removes one padding: "Log    " gives "Log".
		String plain = text.endsWith( pinPadding ) ? text.substring( 0, text.length() - pinPadding.length() ) : text;
		// Only a pinnable tab, and only when reservePin is set, gets the padding back.
		return reservePin && item.getData( "pinned" ) instanceof Boolean ? plain + pinPadding : plain;
	}
}
