/*
 * Exercises the tab renderers on a real SWT display. It calls PinnableTabFolder's truncateText
 * directly at several pixel widths, including one character's width and zero. It lets a narrow
 * shell paint a long title until a tooltip appears. It also paints a CollapsibleTabFolder inside a
 * SashForm and sends it a click, checking that the sash weights stay put.
 */
package t3.utils.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Tab titles that do not fit are cut with "..." and shown whole in the tooltip. */
class TabFolderRendererTest {

  /**
   * Long enough to overflow both 100 pixels and a 150-pixel-wide shell.
   */
  static final String LONG = "a collection with a very long name indeed";

  /**
   * Each test gets a new shell on the shared default display; dispose() removes it after the test.
   */
  Display display = Display.getDefault();
  Shell shell = new Shell(display);

  @AfterEach
  void dispose() {
    shell.dispose();
  }

  @Test
  void truncatesToTheWidthWithSuffix() {
    shell.setLayout(new FillLayout());
    PinnableTabFolder folder = new PinnableTabFolder(shell);
    TabFolderRenderer renderer = (TabFolderRenderer) folder.getRenderer();
    GC gc = new GC(folder);
    try {
      // A title that fits the width is returned unchanged.
      assertEquals("short", renderer.truncateText(gc, "short", 200));
      String cut = renderer.truncateText(gc, LONG, 100);
      // The kept part must be a prefix of the title, and with the suffix it must fit the width
      // when measured with the renderer's own text flags.
      assertTrue(cut.endsWith("...") && LONG.startsWith(cut.substring(0, cut.length() - 3)), cut);
      assertTrue(gc.textExtent(cut, renderer.textFlags).x <= 100);
      int oneChar = gc.textExtent("a").x;
      // At the width of one "a", the result is that character alone, without the suffix; at width
      // 0 it is empty.
      assertEquals("a", renderer.truncateText(gc, LONG, oneChar));
      assertEquals("", renderer.truncateText(gc, LONG, 0));
    } finally {
      gc.dispose();
    }
  }

  @Test
  void narrowTabShowsCutTitleAndFullTooltip() {
    shell.setLayout(new FillLayout());
    PinnableTabFolder folder = new PinnableTabFolder(shell);
    CTabItem item = folder.newItem(LONG, new Composite(folder, 0)).build();
    folder.setSelection(item);
    shell.setSize(150, 200);
    shell.open();
    // Redraws and dispatches events until a tooltip appears, giving up after 5 seconds.
    long end = System.currentTimeMillis() + 5000;
    while (item.getToolTipText() == null && System.currentTimeMillis() < end) {
      folder.redraw();
      folder.update();
      display.readAndDispatch();
    }
    assertEquals(LONG, item.getToolTipText());
  }

  @Test
  void collapsibleFolderWithoutASelectedControlPaintsAndIgnoresClicks() {
    shell.setLayout(new FillLayout());
    SashForm sash = new SashForm(shell, SWT.VERTICAL);
    // The first sash child is a filler. The folder lives in the second child, whose weight the
    // click must leave unchanged.
    new Composite(sash, SWT.NONE);
    Composite results = new Composite(sash, SWT.NONE);
    results.setLayout(new FillLayout());
    CollapsibleTabFolder folder = new CollapsibleTabFolder(results, true);
    shell.setSize(300, 300);
    shell.open();
    // Painted first with no item, then with a selected item that has no control; both paints must
    // run without error.
    paint(folder);
    folder.setSelection(new CTabItem(folder, SWT.NONE));
    paint(folder);
    int[] weights = sash.getWeights();
    Event click = new Event();
    click.button = 1;
    // A left-button MouseUp is sent straight to the folder. With no control on the selected item,
    // the second sash weight must stay as it was.
    folder.notifyListeners(SWT.MouseUp, click);
    assertEquals(weights[1], sash.getWeights()[1]);
  }

  /** Repaints the folder and handles the events for half a second. */
  private void paint(CollapsibleTabFolder folder) {
    folder.redraw();
    folder.update();
    long end = System.currentTimeMillis() + 500;
    // readAndDispatch returns at once when no events are waiting, so the loop spins until the time
    // is up.
    while (System.currentTimeMillis() < end) {
      display.readAndDispatch();
    }
  }
}
