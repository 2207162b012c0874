/*
 * The main window is driven directly, without a database, to test the sidebar's panes, the
 * settings dialog and the Add repository dialog. Pane split weights are stored through
 * SettingsRegistry under per-test keys and must survive closing and reopening the window. Settings
 * and repositories are checked in PropertyStores after the dialogs apply them. The class borrows
 * static helpers from StandInWindowTest without extending it, each test opens its own window, and
 * every shell is disposed after each test.
 */
package app.eldanex.gui;

import static app.eldanex.gui.StandInWindowTest.pumpUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t3.eldanex.gui.panes.BasePane;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.prefs.PropertyStores;
import t3.utils.settings.SettingsRegistry;

/** The sidebar's side panes, the settings pane and the Add repository dialog in the main window. */
class SidePanesTest {

  final Display display = Display.getDefault();
  MainWindow window;

  /** A side pane that keeps its split weights under its key, as the program's panes do. */
  static class KeyedPane extends BasePane {
    /**
     * The key under which the pane's weights are stored; the test gives each key a nanoTime
     * suffix.
     */
    final String key;

    KeyedPane(Composite parent, String key) {
      super(parent, SWT.NONE, MainWindow.current());
      this.key = key;
    }

    @Override public String getTitle() { return "Pane"; }
    @Override public void createControls() { addSeparator(); }
    @Override public void initialize() { new Label(contentArea(), SWT.NONE).setText("content"); }
    /**
     * Stored weights win; the superclass's sizes are used when nothing is stored under the key.
     */
    @Override public int[] getSizes() { return SettingsRegistry.instance().layouts().getIntArray(key, super.getSizes()); }
    @Override public void setSizes(int[] weights) {
      // Weights are applied first, then stored, so the next window built with the same key starts
      // from them.
      super.setSizes(weights);
      SettingsRegistry.instance().layouts().putIntArray(key, weights);
    }
  }

  /** The sidebar tabs of the window's own panes, before those a test adds. */
  int ownTabs;

  void open() {
    window = new MainWindow(display);
    window.shell.setSize(1000, 700);
    window.open();
    // Counted right after opening, so clickTab indexes only the panes a test adds.
    ownTabs = window.workspace().mainContainer().getChildren().length;
  }

  @AfterEach
  void dispose() {
    // Every shell on the display is disposed, so dialogs left open do not leak into the next test.
    for (Shell shell : display.getShells()) {
      shell.dispose();
    }
  }

  KeyedPane addPane(String key) {
    return window.workspace().addPane(parent -> new KeyedPane(parent, key), IconProvider.getImage(IconId.File));
  }

  void clickTab(int index) {
    // The tab's first child receives the MouseDown a click would send; one readAndDispatch then
    // lets the resulting work run.
    Composite tab = (Composite) window.workspace().mainContainer().getChildren()[ownTabs + index];
    tab.getChildren()[0].notifyListeners(SWT.MouseDown, null);
    display.readAndDispatch();
  }

  /**
   * Collects every descendant of the type, depth first, a parent before its children.
   */
  static <T> List<T> find(Composite parent, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Control child : parent.getChildren()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Composite composite) {
        found.addAll(find(composite, type));
      }
    }
    return found;
  }

  @Test
  void sidebarSwitchesPanesAndKeepsTheirSplitAcrossARestart() {
    // The nanoTime suffix keeps weights stored by earlier runs from reaching these panes.
    String keyA = "testPaneA" + System.nanoTime(), keyB = "testPaneB" + System.nanoTime();
    open();
    KeyedPane a = addPane(keyA), b = addPane(keyB);
    // Added panes stay hidden until their tab is clicked.
    assertFalse(a.isVisible() || b.isVisible());
    clickTab(0);
    assertTrue(a.isVisible());
    assertFalse(b.isVisible());
    Control[] tabs = window.workspace().mainContainer().getChildren();
    assertFalse(tabs[ownTabs].getBackground().equals(tabs[ownTabs + 1].getBackground()), "the selected tab is drawn apart");
    clickTab(1);
    assertTrue(b.isVisible());
    assertFalse(a.isVisible());
    SashForm sash = (SashForm) b.getParent().getParent();
    // The weights the sash reports after setWeights are compared, rather than the values passed
    // in.
    sash.setWeights(1, 1);
    int[] moved = sash.getWeights();
    assertArrayEquals(moved, SettingsRegistry.instance().layouts().getIntArray(keyB, null));
    // Clicking the selected tab again hides its pane.
    clickTab(1);
    assertFalse(b.isVisible());
    clickTab(0);
    // Showing pane A must leave the weights stored under B's key unchanged.
    assertArrayEquals(moved, SettingsRegistry.instance().layouts().getIntArray(keyB, null), "A keeps its own split");

    window.shell.dispose();
    open();
    addPane(keyA);
    b = addPane(keyB);
    clickTab(1);
    sash = (SashForm) b.getParent().getParent();
    int[] restored = sash.getWeights();
    // After reopening, sizes come from a new layout, so only the ratio is compared: weights of 1
    // and 1 give 1.0, and the restored ratio must lie within 0.98 to 1.02.
    assertEquals((double) moved[0] / moved[1], (double) restored[0] / restored[1], 0.02);
  }

  Shell settingsShell() {
    // Returns null while no Settings shell is open.
    return Arrays.stream(window.shell.getShells()).filter(s -> "Settings".equals(s.getText())).findFirst().orElse(null);
  }

  @Test
  void settingsAreAppliedToTheSettingsStore() {
    // The old value is stored before the window opens, so the dialog shows it.
    PropertyStores.settings().putString("ai.model", "old-model");
    open();
    ToolItem item = Arrays.stream(window.toolbarController.toolBar.getItems())
        .filter(i -> "Settings".equals(i.getText())).findFirst().orElseThrow();
    item.notifyListeners(SWT.Selection, null);
    Shell shell = settingsShell();
    List<Label> labels = find(shell, Label.class);
    Text model = null, port = null;
    for (Label label : labels) {
      // Each field is the control right after its label within the same parent.
      Control next = label.getParent().getChildren()[Arrays.asList(label.getParent().getChildren()).indexOf(label) + 1];
      if (label.getText().equals("AI model")) model = (Text) next;
      if (label.getText().equals("MCP server port")) port = (Text) next;
    }
    assertEquals("old-model", model.getText());
    model.setText("");
    // The spaces are trimmed on apply, so the stored port is 4711.
    port.setText(" 4711 ");
    // The third entry of the first combo is stored as the provider the assertion below reads.
    find(shell, Combo.class).get(0).select(2);
    StandInWindowTest.press(shell, "Apply");
    assertEquals("4711", PropertyStores.settings().getString("mcp.port"));
    assertEquals("Anthropic", PropertyStores.settings().getString("ai.provider"));
    // An emptied field removes its key, so getString returns null.
    assertNull(PropertyStores.settings().getString("ai.model"), "an emptied field removes its setting");

    // The sidebar's Settings button brings the open window back instead of opening another.
    ToolItem button = find(window.workspace().mainContainer().getParent(), ToolBar.class).get(0).getItem(0);
    button.notifyListeners(SWT.Selection, null);
    // Still exactly one Settings shell after the second press.
    assertEquals(1, Arrays.stream(window.shell.getShells()).filter(s -> "Settings".equals(s.getText())).count());
  }

  String[] addRepository(String name, String path) {
    // Slot 0 holds the title of a visible child shell of the dialog, or null; slot 1 whether the
    // name field has the checked background colour; slot 2 whether Add is enabled.
    String[] seen = new String[3];
    // The step is armed before the menu item is selected, because selecting it opens the dialog in
    // a modal loop that returns only when the dialog closes; the step runs from a timer inside
    // that loop.
    StandInWindowTest.onShell(display, "Add local GIT repository", dialog -> {
      List<Text> texts = find(dialog, Text.class);
      texts.get(0).setText(name);
      texts.get(1).setText(path);
      seen[0] = Arrays.stream(dialog.getShells()).filter(Shell::isVisible).map(Shell::getText).findFirst().orElse(null);
      seen[1] = String.valueOf(texts.get(0).getBackground().getRGB().equals(new RGB(0xE5, 0xD5, 0xD4)));
      var add = StandInWindowTest.find(dialog, Button.class, "Add");
      seen[2] = String.valueOf(add.isEnabled());
      (add.isEnabled() ? add : StandInWindowTest.find(dialog, Button.class, "Cancel")).notifyListeners(SWT.Selection, null);
    });
    MenuItem item = Arrays.stream(window.mainController.fileMenu.getItems())
        .filter(i -> i.getText().startsWith("Add &Repository")).findFirst().orElseThrow();
    item.notifyListeners(SWT.Selection, null);
    return seen;
  }

  @Test
  void addRepositoryRefusesATakenNameAndAMissingFolder(@TempDir Path dir) throws Exception {
    open();
    String name = "Repo" + System.nanoTime();
    // A fresh name with an existing folder gives no message, the usual background and an enabled
    // Add, and the folder is stored under the name.
    assertArrayEquals(new String[] {null, "false", "true"}, addRepository(name, dir.toString()));
    assertEquals(dir.toString(), PropertyStores.instance().store("repositories").getString(name));

    Path other = Files.createDirectory(dir.resolve("other"));
    // The upper-cased existing name counts as taken: the name field changes colour and Add is
    // disabled.
    assertArrayEquals(new String[] {"Invalid repository name", "true", "false"},
        addRepository(name.toUpperCase(), other.toString()));
    // A folder that does not exist is refused with a path message.
    assertArrayEquals(new String[] {"Invalid repository path", "false", "false"},
        addRepository(name + "x", dir.resolve("missing").toString()));
    // A folder already registered under another name is refused too.
    assertArrayEquals(new String[] {"Invalid repository path", "false", "false"},
        addRepository(name + "y", dir.toString()));
    // A refused entry is not stored.
    assertNull(PropertyStores.instance().store("repositories").getString(name + "x"));
    pumpUntil(display, () -> true);
  }
}
