/*
 * Tab folder that shows a busy spinner at the start of a tab and lets tabs be pinned through item
 * data. showIcon stores a spinner with the icon manager and prefixes the tab text with padding,
 * layout positions each stored spinner on its tab, and clearIcon disposes the spinner and removes
 * the padding. Selection, mouse track, mouse move, mouse click and resize events go to listener
 * objects created in the constructor.
 */
package t3.utils.tabs;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import t3.eldanex.gui.tabs.CloseableTabContent;
import t3.utils.gui.SpinnerWidget;
import t3.utils.swt.DisplayProvider;

public class PinnableTabFolder extends BaseTabFolder {

	final TabIconManager iconManager;
	/**
	 * Seven spaces make room in the text for the spinner; clearIcon removes the first run of these
	 * seven spaces.
	 */
	private static final String iconPadding = "       ";
	private static final String shortPadding = "    ";

	public PinnableTabFolder( final Composite parent ) {
		super(parent, true);
		iconManager = new TabIconManager( this);
		this.addSelectionListener( createSelectionAdapter( this ) );

		this.addMouseTrackListener( createTrackListener() );
		this.addMouseMoveListener( createMoveListener( this ) );
		this.addMouseListener( createMouseListener() );
		this.addListener( SWT.Resize, createResizeListener( this ) );
	}

	public IconTabItemBuilder newItem( String text, Composite paneToUse ) {
		return new IconTabItemBuilder( this, text, paneToUse );
	}

	@Override
	public void layout( boolean changed, boolean all ) {
		super.layout( changed, all );
		Arrays.stream( getItems() ).forEach( tabItem -> {
			if (DisplayProvider.isNullOrDisposed( tabItem ) )
				return;
			SpinnerWidget sw = iconManager.getSpinner( tabItem );
			if ( DisplayProvider.isNullOrDisposed( sw ) )
				return;
			// The same offset centres the spinner vertically and indents it from the tab's left
			// edge: a 30-pixel tab with a 16-pixel spinner gives offset 7.
			int offset = (tabItem.getBounds().height - sw.getBounds().height ) / 2;
			sw.setLocation( tabItem.getBounds().x + offset, tabItem.getBounds().y + offset  );
		});
	}

	public void clearIcon( final CTabItem tabItem ) {
		SpinnerWidget spinner = iconManager.getSpinner( tabItem );
		// Nothing happens unless both the tab and its spinner exist and are undisposed.
		if ( DisplayProvider.anyNullOrDisposed( tabItem, spinner ) )
			return;
		spinner.dispose();
		tabItem.setText( tabItem.getText().replaceFirst( iconPadding, "" ));
		this.layout( true,  true );
	}

	/**
	 * Shows the busy spinner at the start of the tab, with room made for it in the text.
	 */
	public void showIcon( final CTabItem tabItem ) {
		// A tab that already has a spinner is skipped, so the padding is added only once.
		if ( DisplayProvider.isNullOrDisposed( tabItem ) || iconManager.getSpinner( tabItem ) != null )
			return;
		iconManager.putSpinner( tabItem, new SpinnerWidget( this, SWT.NONE ) );
		tabItem.setText( iconPadding + tabItem.getText() );
		this.layout( true, true );
	}

	/**
	 * Only the value Boolean.TRUE counts as pinned; a tab with no "pinned" data reads as unpinned.
	 */
	public boolean isPinned( final CTabItem tabItem ) {
		return Boolean.TRUE.equals( tabItem.getData( "pinned" ) );
	}

	/**
	 * Pins or unpins a pinnable tab; a pinned tab cannot be closed.
	 */
	public void setPinned( final CTabItem tabItem, boolean pinned ) {
		// Only tabs already carrying Boolean "pinned" data are treated as pinnable; other tabs are
		// left unchanged.
		if ( !( tabItem.getData( "pinned" ) instanceof Boolean ) )
			return;
		tabItem.setData( "pinned", pinned );
		tabItem.setShowClose( !pinned );
		this.redraw();
	}

	private SelectionAdapter createSelectionAdapter( final PinnableTabFolder source ) {
		return new TabSelectionListener( this, source );

	}

	private MouseTrackAdapter createTrackListener() {
		return new TabTrackAdapter(this);
	}
	private MouseAdapter createMouseListener() {
		return new TabMouseListener(this);
	}

	private MouseMoveListener createMoveListener( PinnableTabFolder source ) {
		return (e) -> {
			// getItem returns null when the pointer is over no tab; the hover state is still
			// updated with that null.
			CTabItem tabItem = source.getItem(new Point(e.x, e.y));
			iconManager.updateHover( tabItem );
			if ( tabItem == null )
				return;
			if ( tabItem.getControl() instanceof CloseableTabContent ) {
				final CloseableTabContent ctc = (CloseableTabContent) tabItem.getControl();
				// The hot zone is scaleX(15) wide and ends 15 + scaleX(6) pixels left of the tab's
				// right edge, inset scaleY(6) from the top and bottom. At scale 1, with x 100 and
				// width 120, it spans x 184 to 199.
				Rectangle r = tabItem.getBounds();
				// hot zone just left of the close icon
				if (e.x > (r.x + r.width - 15 - DisplayProvider.scaleX(15) - DisplayProvider.scaleX(6))
						&& e.x < (r.x + r.width - 15 - DisplayProvider.scaleX(6))
						&& e.y > DisplayProvider.scaleY(6)
						&& e.y < (r.height - DisplayProvider.scaleY(6))) {
					ctc.setButtonHovered(true);
				} else
					ctc.setButtonHovered(false);
			}
		};
	}

	public Listener createResizeListener( final PinnableTabFolder source ) {
		return new TabResizeListener(this, source );
	}

}
