package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

/**
 * The kinds of widget the views make, each a constant: {@code WidgetFactory.TREE.create(parent)}.
 */
public abstract class WidgetFactory {

	public static final WidgetFactory TEXT = new TextWidgetFactory();
	public static final WidgetFactory TABLE = new TableWidgetFactory();
	public static final WidgetFactory TREE = new TreeWidgetFactory();
	public static final WidgetFactory SELECTABLE_TREE = new SelectableTreeWidgetFactory();
	/**
	 * WRAP lets the tools run onto more rows; TOOL_BAR_FLAT keeps them in one row.
	 */
	public static final WidgetFactory TOOL_BAR = toolBar( SWT.FLAT | SWT.RIGHT | SWT.WRAP );
	public static final WidgetFactory TOOL_BAR_FLAT = toolBar( SWT.FLAT | SWT.RIGHT );

	/** Tool bars of the style. */
	private static WidgetFactory toolBar( int style ) {
		// Each factory keeps the style it was made with; every call makes a new tool bar.
		return new WidgetFactory() {
			@Override
			public Widget createWidget( Composite parent ) {
				return new ToolBar( parent, style );
			}
		};
	}

	/** A flat tool bar. */
	public static final WidgetFactory DEFAULT = new WidgetFactory() {
		@Override
		public Widget createWidget( final Composite parent ) {
			return new ToolBar( parent, SWT.FLAT );
		}
	};

	/**
	 * Must return a new widget under the parent on each call.
	 */
	public abstract Widget createWidget( final Composite parent );

	/**
	 * Every constant goes through here.
	 */
	public Widget create( final Composite parent ) {
		return createWidget( parent );
	}

	/**
	 * A table with the styles whose flags are set.
	 */
	public static Table newTable( Composite parent, boolean border, boolean fullSelection, boolean hScroll, boolean virtual,
			boolean vScroll, boolean check, boolean multi ) {
		return new Table( parent, style( border, fullSelection, hScroll, virtual, vScroll, check, multi ) );
	}

	/**
	 * A tree with the styles whose flags are set, in the order of {@link #newTable}.
	 */
	public static Tree newTree( Composite parent, boolean border, boolean fullSelection, boolean hScroll, boolean virtual,
			boolean vScroll, boolean check, boolean multi ) {
		return new Tree( parent, style( border, fullSelection, hScroll, virtual, vScroll, check, multi ) );
	}

	/**
	 * The flags come in the order border, fullSelection, hScroll, virtual, vScroll, check, multi.
	 * They are all booleans, so a swapped pair compiles and silently changes the style.
	 */
	private static int style( boolean border, boolean fullSelection, boolean hScroll, boolean virtual, boolean vScroll,
			boolean check, boolean multi ) {
		// Always exactly one of MULTI or SINGLE. Example: only border and multi set gives BORDER |
		// MULTI; no flag set gives SINGLE alone.
		return ( border ? SWT.BORDER : 0 )
				| ( fullSelection ? SWT.FULL_SELECTION : 0 )
				| ( hScroll ? SWT.H_SCROLL : 0 )
				| ( virtual ? SWT.VIRTUAL : 0 )
				| ( vScroll ? SWT.V_SCROLL : 0 )
				| ( check ? SWT.CHECK : 0 )
				| ( multi ? SWT.MULTI : SWT.SINGLE );
	}
}
