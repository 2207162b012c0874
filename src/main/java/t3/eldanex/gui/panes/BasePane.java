package t3.eldanex.gui.panes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.eldanex.gui.MainWindow;

/**
 * Base of the main window's side panes: a header with the title and a tool bar, the pane's area
 * between a thin left and right side, and a footer. The constructor builds these, then calls
 * {@link #createControls()} (fill the tool bar) and {@link #initialize()} (fill the pane's area).
 * <p>
 * A pane is put in the main window's sidebar by one call, which creates it in the sidebar's place
 * and adds a tab that shows and hides it:
 * {@code appWindow.workspace().addPane(parent -> new OperationsPane(parent, SWT.NONE, appWindow), icon)}.
 * The sidebar sets the split between the work area and the shown pane from {@link #getSizes()}
 * and hands every change back to {@link #setSizes(int[])}; a pane that keeps its split across a
 * restart stores it there.
 */
public abstract class BasePane extends Composite {

  protected final MainWindow appWindow;
  protected final Composite header;
  protected final ToolBar toolBar;
  protected final Composite footer;
  private final Composite leftSide;
  private final Composite paneArea;
  private final Composite rightSide;
  /** The split weights of the work area and this pane while no pane stores its own. */
  private int[] sizes = {3, 1};

  public BasePane(Composite parent, int style, MainWindow appWindow) {
    super(parent, style);
    this.appWindow = appWindow;
    // Three columns: the thin left side, the pane's area and the thin right side. The header and
    // footer span all three.
    setLayout(grid(3, 0));

    header = new Composite(this, SWT.NONE);
    header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
    header.setLayout(grid(2, 2));
    Label title = new Label(header, SWT.NONE);
    // Called from the constructor, so getTitle must not rely on subclass fields, which are not yet
    // assigned.
    title.setText(getTitle());
    title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    toolBar = new ToolBar(header, SWT.FLAT);

    leftSide = side();
    paneArea = new Composite(this, SWT.NONE);
    paneArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    paneArea.setLayout(grid(1, 0));
    rightSide = side();

    footer = new Composite(this, SWT.NONE);
    GridData footerData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
    footerData.heightHint = 2;
    footer.setLayoutData(footerData);

    // Both run inside this constructor, before any subclass field initializer. The header, area,
    // sides and footer already exist.
    createControls();
    initialize();
  }

  private static GridLayout grid(int columns, int margin) {
    GridLayout layout = new GridLayout(columns, false);
    layout.marginWidth = margin;
    layout.marginHeight = margin;
    // No spacing, so the sides, area, header and footer sit flush.
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    return layout;
  }

  private Composite side() {
    Composite side = new Composite(this, SWT.NONE);
    GridData data = new GridData(SWT.CENTER, SWT.FILL, false, true);
    // Each side is one pixel wide and runs the full height.
    data.widthHint = 1;
    side.setLayoutData(data);
    return side;
  }

  /** The title of the pane's header and sidebar tab. */
  public abstract String getTitle();

  /** Fills the header's tool bar. */
  public abstract void createControls();

  /** Fills the pane's area. */
  public abstract void initialize();

  /** The area under the header that holds the pane's content (one column of a grid layout). */
  protected Composite contentArea() {
    return paneArea;
  }

  /**
   * The same composite as contentArea().
   */
  protected Composite paneArea() {
    return paneArea;
  }

  protected Composite leftSide() {
    return leftSide;
  }

  protected Composite rightSide() {
    return rightSide;
  }

  /** Adds a separator to the header's tool bar. */
  protected void addSeparator() {
    new ToolItem(toolBar, SWT.SEPARATOR);
  }

  /** The split weights of the work area and this pane. */
  public int[] getSizes() {
    // This is the array itself, not a copy. The sidebar replaces it through setSizes on every
    // resize while the pane is shown.
    return sizes;
  }

  public void setSizes(int[] weights) {
    sizes = weights;
  }
}
