package t3.utils.tabs;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.OperatingSystem;
import t3.utils.ReflectUtils;
import t3.utils.gui.ColorUtils;
import t3.utils.gui.icons.IconKey;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.styled.StyledTabItem;

public class TabFolderRenderer extends CTabFolderRenderer {

	private boolean hasParentFolder = false;
	private final boolean drawOuterBorder;
	final int textFlags = SWT.DRAW_TRANSPARENT | SWT.DRAW_DELIMITER | SWT.DRAW_MNEMONIC;
	/**
	 * Shared per-draw state: drawTabContent resets it for each tab, and stripTabs and
	 * truncateWithSuffix rewrite it.
	 */
	private StyleRange[] styleRanges = new StyleRange[0];

	protected final Color borderColor = Theme.getColor( "tab-border", ColorUtils.rgb( 0xbc, 0xbc, 0xbc ) );
	private final Color selectedTextColor = Theme.getColor( "tab-selection-text", Display.getDefault().getSystemColor( SWT.COLOR_BLACK ) );
	private final Color unselectedTextColor = Theme.getColor( "tab-non-selection-text", Display.getDefault().getSystemColor( SWT.COLOR_BLACK ) );
	/**
	 * The inherited parent field is already set here, because field initializers run after
	 * super(parent).
	 */
	private final Color background = Theme.getColor( "primary-background", parent.getBackground() );
	private final Color hoverBackground = Theme.getColor( "tab-non-selection-hover-background", ColorUtils.rgb( 0xf7, 0xf7, 0xf7 ) );
	private final Color selectionBackground = Theme.getColor( "tab-main-selection-background", Display.getDefault().getSystemColor( SWT.COLOR_WHITE ) );
	private final Color selectionAccent = Theme.getColor( "tab-main-selection-accent", ColorUtils.rgb( 0x34, 0x58, 0x79 ) );
	private final Color innerSelectionBackground = Theme.getColor( "tab-inner-selection-background", Display.getDefault().getSystemColor( SWT.COLOR_WHITE ) );
	private final Color innerSelectionAccent = Theme.getColor( "tab-inner-selection-accent", ColorUtils.rgb( 0xbc, 0xbc, 0xbc ) );
	private final Image closeImage = IconProvider.getImage( IconKey.TabClose );
	private final Image closeHoverImage = IconProvider.getImage( IconKey.TabCloseHover );
	/**
	 * Rounded, so a scale of 1.5 gives 2, 3 and 5.
	 */
	final int scale1 = (int) Math.round( 1.0 * DisplayProvider.getScale() );
	final int scale2 = (int) Math.round( 2.0 * DisplayProvider.getScale() );
	final int scale3 = (int) Math.round( 3.0 * DisplayProvider.getScale() );

	public TabFolderRenderer( final BaseTabFolder parent, boolean drawOuterBorder ) {
		super( parent );
		this.drawOuterBorder = drawOuterBorder;
		// On Linux the header height is forced in computeSize instead.
		if ( !OperatingSystem.isLinux() )
			parent.setTabHeight( DisplayProvider.scaleY( 30 ) );
		parent.setBorderVisible( false );		// draw 1-pixel border only
		parent.setHighlightEnabled( false );	// don't highlight, no need to
		// does tab folder have a parent tab?  different styling used for inner selection
		Composite c = parent.getParent();
		// Any BaseTabFolder ancestor, not just the direct parent, switches to the inner selection
		// colours.
		while (c != null) {
			if ( c instanceof BaseTabFolder ) {
				hasParentFolder = true;
				break;
			}
			c = c.getParent();
		}
	}

	@Override
	protected void draw( final int part, final int state, final Rectangle bounds, final GC gc ) {
		switch (part) {
			case PART_CHEVRON_BUTTON:
				drawChevron( gc, bounds, state );
				return;

			case PART_BORDER:
				/* don't draw */
				return;

			case PART_HEADER:
				/* don't draw */
				return;

			case PART_BODY:
				drawFolderBorder( gc, bounds );
				return;

			default:
				// labels and close buttons
				if ( 0 <= part && part < parent.getItemCount() ) {
					if ( bounds.width != 0 && bounds.height != 0 ) {
						boolean selected = (state & SWT.SELECTED) != 0;
						if ( selected ) {
							drawSelectedTab( part, gc, bounds );
						} else {
							drawUnselectedTab( part, gc, bounds );
						}
						super.draw( part, state & ~SWT.BACKGROUND & ~SWT.FOREGROUND, bounds, gc);
					}
					return;
				}
				super.draw( part, state, bounds, gc );
		}
	}

	/**
	 * For the 'styled' tab rendering, this draws those tabs that are currently selected.
	 * An accent line is drawn at the top and sides, usually in a dark blue color, and the content
	 * occupies space below.
	 *
	 * @param part the index of the item in the parent
	 * @param gc graphics context in draw cycle
	 * @param bounds bounds of tab relative to parent widget
	 */
	void drawSelectedTab( final int part, final GC gc, final Rectangle bounds ) {
		// In single mode the showing selected item is skipped.
		if ( parent.getSingle() && parent.getItem( part ).isShowing() )
			return;

		// fill with the selection background
		gc.setBackground( hasParentFolder ? innerSelectionBackground : selectionBackground );
		Rectangle r = bounds;
		gc.fillRectangle( r );

		gc.setForeground( selectedTextColor );
		drawTabContent( gc, parent.getItem( part ), bounds );

		Color accentColor = hasParentFolder ? innerSelectionAccent : selectionAccent;
		gc.setBackground( accentColor );
		gc.setForeground( accentColor );
		gc.fillRectangle( bounds.x, bounds.y, bounds.width, scale3 );
		// Only the first tab's left accent line runs the full height.
		gc.drawLine( bounds.x, bounds.y, bounds.x, bounds.height - (part == 0 ? 0 : scale1 ) );
		gc.drawLine( bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.height - scale1 );
	}

	/**
	 * For the 'styled' tab rendering, this draws those tabs that are not selected.
	 *
	 * @param part the index of the item in the parent (used for hover related stuff)
	 * @param gc graphics context in draw cycle
	 * @param bounds bounds of tab relative to parent widget
	 */
	void drawUnselectedTab( final int part, final GC gc, final Rectangle bounds ) {
		Color backgroundColor;
		try {
			// Reads CTabItem's private state field. Any reflection or cast failure falls back to
			// the plain background.
			int state = (Integer) ReflectUtils.getFieldValue( CTabItem.class.getCanonicalName(), parent.getItem( part ), "state" );
			backgroundColor = state == SWT.HOT ? hoverBackground : background;
		} catch ( Exception e ) {
			backgroundColor = background;
		}
		gc.setBackground( backgroundColor );
		gc.fillRectangle( bounds.x, bounds.y, bounds.width, bounds.height - scale1 );

		gc.setForeground( unselectedTextColor );
		drawTabContent( gc, parent.getItem( part ), bounds );
		gc.setForeground( borderColor );
		gc.drawLine( bounds.x, bounds.y, bounds.x + bounds.width, bounds.y );
		gc.drawLine( bounds.x, bounds.y, bounds.x, bounds.height - (part == 0 ? scale1 : scale2 ) );
		gc.drawLine( bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.height - scale2 );
	}

	/**
	 * Draws the tab content: the first line of the text, the pin and split icons
	 * and the close icon. Unless the tooltip is customized, the full text is set as the
	 * tooltip when the shown text is truncated or the text spans several lines.
	 *
	 * @param gc the graphics context
	 * @param item the tab item to draw
	 * @param bounds the bounds of the tab
	 */
	private void drawTabContent( GC gc, CTabItem item, Rectangle bounds) {
		gc.setFont( item.getFont() );
		// Example: a width of 120 with a 16-pixel close icon leaves 84 pixels for text; without
		// the close icon, 110.
		int rightMargin = item.getShowClose() ? bounds.width - closeImage.getBounds().width - 20 : bounds.width - 10;
		String fullText = item.getText();
		styleRanges = new StyleRange[] {}; // always assume no style ranges - correct it later if there were
		if ( item instanceof StyledTabItem ) {
			styleRanges = ((StyledTabItem) item).getStyleRanges();
		}
		boolean hasMultiLine = fullText.contains( "\r" ) || fullText.contains( "\n" );
		String tabText = fullText;
		if ( hasMultiLine ) {
			// Only the first line is shown, and the style ranges are cut to its length before tabs
			// are stripped.
			String[] multiLineSplit = fullText.split( "\\r|\\n" );
			if ( multiLineSplit.length > 0 ) {
				tabText = multiLineSplit[ 0 ];
				styleRanges = StyleRangeUtils.truncate( styleRanges, tabText.length() );
			}
		}
		tabText = stripTabs( tabText );

		Object pinned = item.getData( "pinned" );
		Object hovered = item.getData( "hovered" );
		// Room for the pin is reserved only when the text would otherwise overflow.
		if (pinned != null && gc.textExtent( tabText, textFlags ).x > rightMargin ) {
			rightMargin -= IconProvider.getImage( IconKey.SmallPinUnpinnedHovered ).getBounds().width;
		}

		String shownText = truncateText( gc, tabText, rightMargin );
		if ( item instanceof StyledTabItem ) {
			StyledTabItem sti = (StyledTabItem) item;
			if (styleRanges.length > 0) {
				drawStyledText( gc, sti, bounds, shownText );
				// The styled tooltip is built once and kept while it is non-null.
				if ( sti.getStyledToolTip() == null && (hasMultiLine || !shownText.equals( tabText )) ) {
					StyledString styledString = new StyledString( fullText );
					StyleRangeUtils.applyStyles( styledString, sti.getStyleRanges() );
					sti.setStyledToolTip(styledString);
				}
			} else {
				gc.drawText(shownText, bounds.x + 7, bounds.y + DisplayProvider.scaleY( 8 ));
				Object isTooltipCustomized = item.getData( "isTooltipCustomized" );
				// A true isTooltipCustomized flag leaves the tooltip set elsewhere untouched.
				if ( !( isTooltipCustomized != null && (Boolean) isTooltipCustomized ) ) {
					if (hasMultiLine || !shownText.equals( tabText ) ) {
						item.setToolTipText( fullText );
					} else {
						item.setToolTipText( null );
					}
				}
			}
		} else {
			gc.drawText( shownText, bounds.x + 7, bounds.y + DisplayProvider.scaleY( 8 ) );
			Object isTooltipCustomized = item.getData( "isTooltipCustomized" );
			if ( !( isTooltipCustomized != null && (Boolean) isTooltipCustomized ) ) {
				if ( hasMultiLine || !shownText.equals( tabText ) ) {
					item.setToolTipText( fullText );
				} else {
					item.setToolTipText( null );
				}
			}
		}

		if ( pinned != null && pinned instanceof Boolean ) {
			Boolean isPinned = (Boolean) pinned;
			if ( hovered != null && hovered instanceof Boolean) {
				Boolean isHovered = (Boolean) hovered;
				Image pinImage = isPinned
						? isHovered ? IconProvider.getImage( IconKey.SmallPinPinnedHovered ) : IconProvider.getImage( IconKey.SmallPinPinned )
						: isHovered ? IconProvider.getImage( IconKey.SmallPinUnpinnedHovered ) : IconProvider.getImage( IconKey.SmallPinUnpinned );
				Rectangle imageBounds = pinImage.getBounds();
				// The x offset uses the close hover image's width whether or not a close button is
				// shown.
				gc.drawImage( pinImage,
						bounds.x + bounds.width - closeHoverImage.getImageData().width - imageBounds.width - DisplayProvider.scaleX( 6 ),
						bounds.height / 2 - imageBounds.height / 2 + scale1 );
			}
		}
		Object splitOrientation = item.getData( "isHorizontalResultsSplit" );
		if (splitOrientation instanceof Boolean ) {
			Image splitIcon;
			if ( (Boolean) splitOrientation ) {
				splitIcon = IconProvider.getImage( IconKey.SplitVertically );
			} else {
				splitIcon = IconProvider.getImage( IconKey.SplitHorizontally );
			}
			Rectangle imageBounds = splitIcon.getBounds();
			gc.drawImage( splitIcon,
					bounds.x + bounds.width - imageBounds.width - DisplayProvider.scaleX( 6 ),
					bounds.height / 2 - imageBounds.height / 2 + scale1 );
		}
		if ( item.getShowClose() ) {
			Image closeIcon;
			try {
				// Reads CTabItem's private closeImageState field; on failure the normal close
				// image is used.
				int closeImageState = (Integer) ReflectUtils.getFieldValue( CTabItem.class.getCanonicalName(),
								item,
								"closeImageState" );
				closeIcon = (closeImageState == SWT.HOT) ? closeHoverImage : closeImage;
			} catch ( Exception e ) {
				closeIcon = closeImage;
			}
			Rectangle imageBounds = closeIcon.getBounds();
			gc.drawImage( closeIcon, bounds.x + bounds.width - imageBounds.width - 5,
							bounds.height / 2 - imageBounds.height / 2 + scale1 );
		}
	}

	/**
	 * Ranges must be sorted, non-overlapping and inside the text, or substring throws. They are
	 * shifted in place. Example: "x\tab\tc" with a range of 2+3 becomes "xabc" with a range of
	 * 1+2.
	 */
	String stripTabs( String tabText ) {
		if ( styleRanges.length == 0) {
			return tabText.replace( "\t", "" );
		} else {
			// strip out the tabs within the string text, and reset the style ranges
			StringBuilder output = new StringBuilder();
			int cursor = 0;
			for ( StyleRange sr : styleRanges ) {
				String stripFiller = tabText.substring( cursor, sr.start ).replace( "\t", "" );
				output.append( stripFiller );
				int sa = sr.start;
				sr.start = output.length();
				String replacement = tabText.substring( sa, sa + sr.length ).replace( "\t", "" );
				output.append( replacement );
				cursor = sa + sr.length;
				sr.length = output.length() - sr.start;
			}
			output.append( tabText.substring( cursor ).replace( "\t", "" ) );
			return output.toString();
		}
	}

	/**
	 * Returns the end of the run starting at start and sets its font. Ranges that end at or before
	 * start are ignored. With ranges 0+3 and 5+2 and a length of 10, starts 0, 3, 5 and 7 return 3,
	 * 5, 7 and 10.
	 */
	int nextStyleOffset( GC gc, StyledTabItem sti, int start, int available ) {
		int min = available;
		for ( StyleRange sr : styleRanges ) {
			if ( sr.start == start && sr.length > 0 ) {
				gc.setFont( sr.font );
				return sr.start + sr.length;
			} else if ( start >= sr.start + sr.length ) {
				// do nothing
			} else {
				min = Math.min( Math.max( start, sr.start ), min );
			}
		}
		gc.setFont( sti.getFont() );
		// A range covering start without beginning there, or no later range, means the rest of the
		// text is one unstyled run.
		if ( min == start )
			return available;
		return min;
	}

	void drawStyledText( GC gc, StyledTabItem sti, Rectangle bounds, String tabText ) {
		int length = tabText.length();
		int index = 0;
		int xOffset = 0;
		// Each run is drawn right after the previous one, using its measured width.
		while ( index < length ) {
			int end = nextStyleOffset( gc, sti, index, length );
			String pop = tabText.substring( index, end );
			index = end;
			gc.drawText( pop, bounds.x + 7 + xOffset, bounds.y + DisplayProvider.scaleY( 8 ) );
			xOffset += gc.textExtent( pop, textFlags ).x;
		}
	}

	void drawChevron( final GC gc, final Rectangle r, final int style ) {
		try {
			if ( !DisplayProvider.isNullOrDisposed( parent ) ) {
				((ToolItem) ReflectUtils.getFieldValue( "org.eclipse.swt.custom.CTabFolder", parent, "chevronItem" ))
						.setToolTipText( "Show more tabs" );
				gc.drawImage( IconProvider.getImage( IconKey.ShowMore ), r.x, r.y );
			}
		} catch ( final NoSuchFieldException | IllegalAccessException | ClassNotFoundException e ) {
			throw new RuntimeException( e );
		}
	}

	/**
	 * Draws a 1-pixel thick border around a parent tab folder's content control.
	 *
	 * @param gc             the graphics engine
	 * @param bounds the bounds calculated by CTabFolder that move with the window
	 */
	void drawFolderBorder( final GC gc, final Rectangle bounds ) {
		Color color;
		CTabItem selection = parent.getSelection();
		if (
				DisplayProvider.isNullOrDisposed( selection )
				|| DisplayProvider.isNullOrDisposed( selection.getControl() )
		) {
			color = parent.getBackground();
		} else {
			color = parent.getSelection().getControl().getBackground();
		}
		gc.setBackground( color );
		gc.setForeground( color );
		// Paints a band in the selected control's background just below the tab row, bordered by
		// the accent rectangle.
		gc.fillRectangle( scale1, parent.getTabHeight() + scale1, bounds.width - scale2, scale3 );
		gc.drawLine( scale1, parent.getTabHeight() + scale1, scale1, bounds.height - scale1 );
		gc.drawLine( bounds.width - scale2, parent.getTabHeight() + scale1, bounds.width - scale2, bounds.height - scale2 );
		gc.drawLine( scale1, bounds.height - scale2, bounds.width - scale2, bounds.height - scale2 );
		gc.setForeground( hasParentFolder ? innerSelectionAccent : selectionAccent );
		gc.drawRectangle( bounds.x, bounds.y + parent.getTabHeight(), bounds.width - scale1, bounds.height - parent.getTabHeight() - scale1 );
		if ( drawOuterBorder ) {
			gc.setForeground( borderColor );
			gc.drawLine( bounds.x, bounds.y, bounds.x + bounds.width - scale1, bounds.y );
			gc.drawLine( bounds.x, bounds.y, bounds.x, bounds.y + parent.getTabHeight() );
			gc.drawLine( bounds.x + bounds.width - scale1, bounds.y, bounds.x + bounds.width - scale1, bounds.y + parent.getTabHeight() );
		}
	}

	@Override
	protected Point computeSize( int part, int state, GC gc, int wHint, int hHint) {
		Point point = super.computeSize( part, state, gc, wHint, hHint );
		switch ( part ) {
		case PART_CLOSE_BUTTON:
			// no change
			break;
		case PART_CHEVRON_BUTTON:
			// The chevron is a fixed 15 scaled pixels wide and 6 scaled pixels shorter than the
			// tab row.
			return new Point( DisplayProvider.scaleX( 15 ), parent.getTabHeight() - DisplayProvider.scaleY( 6 ) );
		case PART_HEADER:
			// adds 6px padding to header width
			point.x += 6;
			if (OperatingSystem.isLinux()) {
				// Linux keeps its native tab height, so the header height is forced here instead.
				point.y = DisplayProvider.scaleY(30);
			}
			return point;
		default:
			// adds 6px padding to the width
			point.x += 6;
			break;
		}
		return point;
	}
	
	String truncateText( GC gc, String text, int rightMargin ) {
		// Only simple folders get an ellipsis.
		return parent.getSimple()
			? truncateWithSuffix( gc, text, rightMargin, "..." )
			: truncateWithSuffix( gc, text, rightMargin, "" );
	}

	/**
	 * Returns text that will fit into an available width, shortening the style ranges
	 * along with the text.
	 *
	 * @param gc the draw engine
	 * @param text the string text to show
	 * @param availableWidth the available width
	 * @param suffix the suffix appended to truncated text
	 * @return a possibly truncated version of the input text
	 */
	String truncateWithSuffix( GC gc, String text, int availableWidth, String suffix ) {
		Point textWidth = gc.textExtent( text, textFlags );
		if ( textWidth.x <= availableWidth )
			return text;
		int truncationWidth = gc.textExtent( suffix, textFlags ).x;

		int right = text.length();
		TextLayout tl = new TextLayout( parent.getDisplay() );
		tl.setText( text );
		// Steps back by grapheme cluster so that combined characters are never split. The style
		// ranges shrink with each step.
		right = tl.getPreviousOffset( right, SWT.MOVEMENT_CLUSTER );
		while ( right > 0 ) {
			text = text.substring( 0, right );
			styleRanges = StyleRangeUtils.truncate( styleRanges, right );
			textWidth = gc.textExtent( text, textFlags );
			if ( textWidth.x + truncationWidth <= availableWidth )
				break;
			right = tl.getPreviousOffset( right, SWT.MOVEMENT_CLUSTER );
		}
		tl.dispose();
		// When no prefix fits together with the suffix, the result is at most the first character,
		// without the suffix, or an empty string.
		return
			( right == 0 )
				? text.length() != 0 && gc.textExtent( text ).x <= availableWidth ? text.substring( 0, 1 ) : ""
				: text + suffix;
	}
}
