package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A tab folder drawn by {@link TabFolderRenderer} (or the renderer a subclass makes).
 */
public abstract class BaseTabFolder extends CTabFolder {

	protected BaseTabFolder( final Composite parent, final boolean isSimple ) {
		super( parent, SWT.TOP | SWT.FLAT );
		// The look is set before the renderer is made.
		setSimple( isSimple );
		// createRenderer is called from this constructor, before a subclass's fields are set.
		setRenderer( createRenderer( isSimple ) );
	}

	/**
	 * Called from the constructor, before the subclass's own fields are set.
	 */
	protected CTabFolderRenderer createRenderer( boolean isSimple ) {
		// Always draws the outer border.
		return new TabFolderRenderer( this, true );
	}

	/**
	 * Selects, in every tab folder the control lies in, the tab that holds it, so it is shown.
	 */
	public static void bringToFront( Control control ) {
		Control child = control;
		// child is always the ancestor directly inside parent, so each enclosing folder selects
		// the tab leading down to the control.
		for ( Composite parent = control.getParent(); parent != null; child = parent, parent = parent.getParent() ) {
			if ( parent instanceof CTabFolder ) {
				for ( CTabItem item : ((CTabFolder) parent).getItems() ) {
					// Matches by control identity.
					if ( item.getControl() == child ) {
						((CTabFolder) parent).setSelection( item );
					}
				}
			}
		}
	}
}
