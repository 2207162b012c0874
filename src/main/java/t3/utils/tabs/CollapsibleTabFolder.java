package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

import t3.utils.gui.icons.IconKey;
import t3.utils.gui.icons.IconProvider;

/**
 * Tab folder placed inside a SashForm. A collapse or expand icon is drawn at the far right of the
 * tab row, and toggleSplit switches the sash weights between a header-only size for this folder
 * and the previously saved weights.
 */
public class CollapsibleTabFolder extends BaseTabFolder {
	/**
	 * Null when the grandparent is not a SashForm; in that case the constructor attaches no
	 * painting or mouse handling.
	 */
	private final SashForm splitForm;
	/**
	 * These are restored on the first expand if the folder was never collapsed before.
	 */
	private int[] savedWeights = {70,30};
	Image collapseIcon = IconProvider.getImage( IconKey.CollapseUp );
	Image expandIcon = IconProvider.getImage( IconKey.ExpandDown );

	public CollapsibleTabFolder(final Composite parent, final boolean isSimple) {
		super(parent, isSimple);
		Composite p = parent.getParent();
		if ( p instanceof SashForm )
			splitForm = (SashForm) p;
		else {
			splitForm = null;
			return;
		}
		// The icon is painted after the folder's own drawing, so it sits on top of the tab row, and
		// only while a selected tab shows a control.
		this.addPaintListener( event -> {
			if ( getSelection() == null || getSelection().getControl() == null ) return;
			IconPlacement placement = computeIconPlacement();
			event.gc.drawImage( placement.getIcon(), placement.getX(), placement.getY() );
		});
		this.addMouseListener( new CollapseMouseListener( this ) );
		// The icon position and choice depend on the current bounds, so every resize repaints it.
		this.addListener( SWT.Resize, event -> this.redraw() );
	}

	final IconPlacement computeIconPlacement() {
		int insetY = 0;
		Layout l = getParent().getLayout();
		if ( l instanceof GridLayout ) {
			GridLayout g = (GridLayout) l;
			insetY = g.marginTop + g.marginBottom;
		}
		Rectangle bounds = getBounds();
		// Header height as a percentage of the sash height: folder height, minus the selected
		// control's height, plus the parent GridLayout's vertical margins. For example, (200 - 170
		// + 10) / 400 * 100 gives 10, and t * 10 gives a weight of 100 per mille. A tab must be
		// selected.
		double t = (bounds.height - getSelection().getControl().getBounds().height + insetY) / (double) splitForm.getBounds().height * 100;
		// The folder counts as collapsed only when the second weight equals the header weight
		// exactly.
		Image chosen = splitForm.getWeights()[ 1 ] == (int) ( t * 10 ) ? collapseIcon :  expandIcon;
		// The icon sits 30 pixels left of the right edge and is centred vertically in the tab row.
		int x = ( bounds.x + bounds.width ) - 30;
		int y = ( bounds.y + this.getTabHeight() / 2 ) - chosen.getBounds().height / 2;
		return new IconPlacement( chosen, x, y );
	}

	final void toggleSplit() {
		int insetY = 0;
		Layout l = getParent().getLayout();
		if ( l instanceof GridLayout ) {
			GridLayout g = (GridLayout) l;
			insetY = g.marginTop + g.marginBottom;
		}
		double t = ( getBounds().height - getSelection().getControl().getBounds().height + insetY ) / (double) splitForm.getBounds().height * 100;
		int[] currentWeights = splitForm.getWeights();
		// This must use the same header-weight formula as computeIconPlacement, or the icon and
		// the toggle state disagree.
		if ( currentWeights.length == 2 && currentWeights[ 1 ] == (int) ( t * 10 ) )
			splitForm.setWeights( savedWeights );
		else {
			// Keeps the array returned by getWeights so the next toggle can restore it.
			savedWeights = currentWeights;
			// The collapse weights always sum to 1000, with the header share in the second pane.
			splitForm.setWeights( new int[]{ 1000-(int) (t*10), (int) (t*10) } );
		}
		this.redraw();
	}

	@Override
	protected CTabFolderRenderer createRenderer( boolean isSimple ) {
		return new CollapsibleTabRenderer( this, this, isSimple );
	}
}
