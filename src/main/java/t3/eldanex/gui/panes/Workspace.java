package t3.eldanex.gui.panes;

import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import app.eldanex.gui.MainWindow;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.swt.LayoutBuilderFactory;

/**
 * The main window's work area with its sidebar: a column of tabs, one per side pane (see
 * {@link #addPane}), and the Settings button at its foot; beside it the work area and the side
 * pane shown, split by a sash whose weights the shown pane keeps.
 */
public class Workspace {

  private final Composite tabs;
  private final SashForm sash;
  private final Composite workArea;
  private final Composite paneHolder;
  private final StackLayout paneStack = new StackLayout();
  private final MainWindow appWindow;
  private BasePane shown;

  public Workspace(MainWindow appWindow, Composite parent) {
    this.appWindow = appWindow;
    parent.setLayout(LayoutBuilderFactory.newLayout().columns(2).build());
    Composite sidebar = new Composite(parent, SWT.NONE);
    GridData sidebarData = new GridData(SWT.FILL, SWT.FILL, false, true);
    // The sidebar is 40 pixels wide and never grows.
    sidebarData.widthHint = 40;
    sidebar.setLayoutData(sidebarData);
    sidebar.setLayout(LayoutBuilderFactory.newLayout().build());
    tabs = new Composite(sidebar, SWT.NONE);
    // The tabs take the spare height, which pushes the Settings button to the sidebar's foot.
    tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    tabs.setLayout(LayoutBuilderFactory.newLayout().build());
    new ToolButton(sidebar, IconProvider.getImage(IconId.CogWheel), "Settings", appWindow::showSettings);

    sash = new SashForm(parent, SWT.HORIZONTAL);
    sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    workArea = new Composite(sash, SWT.NONE);
    workArea.setLayout(new FillLayout());
    paneHolder = new Composite(sash, SWT.NONE);
    paneHolder.setLayout(paneStack);
    // Starts with no pane shown, so the work area fills the sash.
    sash.setMaximizedControl(workArea);
    // A moved sash resizes the pane's place; the shown pane keeps the new weights.
    paneHolder.addListener(SWT.Resize, e -> {
      // While the work area is maximized the weights are not the pane's, so they are not kept.
      if (shown != null && sash.getMaximizedControl() == null) {
        shown.setSizes(sash.getWeights());
      }
    });
  }

  /** The sidebar's column of tabs. */
  public Composite mainContainer() {
    // Whatever is added here must be a SelectablePanel, since toggle casts every child.
    return tabs;
  }

  /** The place of the main window's own content, left of the side panes. */
  public Composite workArea() {
    return workArea;
  }

  /**
   * Creates a side pane in the sidebar's place (the function gets the parent to create it in) and
   * adds its tab, which shows the pane and hides it again.
   */
  public <P extends BasePane> P addPane(Function<Composite, P> create, Image icon) {
    P pane = create.apply(paneHolder);
    // The tab shows as selected while its pane is the one shown.
    SidebarTab tab = new SidebarTab(tabs, icon, () -> shown == pane, () -> toggle(pane));
    // The tab's label covers the tab: the title shows on the label.
    tab.getChildren()[0].setToolTipText(pane.getTitle());
    tab.refreshBackground();
    tabs.layout();
    paneHolder.layout();
    return pane;
  }

  /** Shows the pane with its split weights, or hides it when it is shown. */
  public void toggle(BasePane pane) {
    if (shown == pane) {
      // The stack layout hides every pane when none is on top.
      shown = null;
      paneStack.topControl = null;
      sash.setMaximizedControl(workArea);
      paneHolder.layout();
    } else {
      // No pane is shown while the sash moves, so no pane keeps the weights of another.
      shown = null;
      paneStack.topControl = pane;
      paneHolder.layout();
      sash.setMaximizedControl(null);
      // A pane shown for the first time gets BasePane's weights of 3 to 1.
      sash.setWeights(pane.getSizes());
      shown = pane;
    }
    // Every tab refreshes, since two of them can change state at once.
    for (Control control : tabs.getChildren()) {
      ((SelectablePanel) control).refreshBackground();
      control.redraw();
    }
  }
}
