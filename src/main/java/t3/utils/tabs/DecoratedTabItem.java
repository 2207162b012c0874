package t3.utils.tabs;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * This is the subclass of CTabItem with visual
 * decorations (icon) applied.
 */
class DecoratedTabItem extends CTabItem {

	final IconTabItemBuilder owner;

	/**
	 * The arguments are passed unchanged to CTabItem as the folder, style and index.
	 */
	DecoratedTabItem( final IconTabItemBuilder owner, CTabFolder parent, int style, int index ) {
		super( parent, style, index );
		this.owner = owner;
	}
	
	@Override
	public void setText( String text ) {
		// Every setText goes through decorateText, so getText can differ from the value passed in.
		super.setText( owner.decorateText( this, text, true ) );
	}
}
