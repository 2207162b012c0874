/*
 * Builds a TaskToolBar over a TaskContext whose createTask and load throw AssertionError, so the
 * test fails if the bar saves or loads anything. It then checks the order of the items, that
 * firing each one calls its action, and which items setItemsEnabled(false) disables. The shell is
 * disposed in finally so a failed assertion does not leave it open.
 */
package t3.tasks.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

import app.tasks.BaseTask;

class TaskToolBarTest {

  @Test
  void withoutTheTasksLicenceOnlyRunAndTheEntriesShowAndWork() {
    Shell shell = new Shell(Display.getDefault());
    List<String> done = new ArrayList<>();
    TaskContext context = new TaskContext() {
      @Override
      public JobType getTaskType() {
        return JobType.JSON_IMPORT;
      }

      @Override
      public BaseTask createTask(String name) {
        throw new AssertionError("nothing is saved without the licence");
      }

      @Override
      public void load(BaseTask task) {
        throw new AssertionError("nothing is loaded without the licence");
      }

      @Override
      public void run() {
        done.add("run");
      }

      @Override
      public void runSelection() {
        done.add("selection");
      }
    };
    try {
      TaskToolBar bar = new TaskToolBar(shell, SWT.NONE, context, true, "Run import", true, "Run selected",
          List.of(new ToolEntry("Preview", null, () -> done.add("preview"))),
          List.of(new ToolEntry(), new ToolEntry("Log", null, () -> done.add("log"))), true, true);
      ToolItem[] items = bar.getToolBar().getItems();
      // Leading entries come first, then run and run-selection, then trailing entries; the empty
      // ToolEntry gives an item with empty text.
      assertEquals(List.of("Preview", "Run import", "Run selected", "", "Log"),
          Arrays.stream(items).map(ToolItem::getText).toList());
      // Every item is fired, the empty one included; done gets only four entries, so the empty
      // item runs nothing.
      for (ToolItem item : items) {
        item.notifyListeners(SWT.Selection, null);
      }
      assertEquals(List.of("preview", "run", "selection", "log"), done);

      // Preview and "Run import" are disabled, "Run selected" stays enabled, and Log, looked up by
      // its text, is disabled.
      bar.setItemsEnabled(false);
      assertFalse(items[0].getEnabled());
      assertFalse(items[1].getEnabled());
      assertTrue(items[2].getEnabled());
      assertFalse(bar.getItem("Log").getEnabled());
    } finally {
      shell.dispose();
    }
  }
}
