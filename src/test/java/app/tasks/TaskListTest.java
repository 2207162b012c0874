/*
 * Tests the task list in the main window and on disk. The folder test drives the task view through
 * create, name checks, rename, moves, duplicates and delete; each dialog is scripted with onShell
 * before the call that opens it, and answerName reads the dialog's error text. A second test
 * writes task files into a temporary folder and reads them with a fresh registry, including files
 * that cannot be loaded. The other tests check that the new-task dialog stores its last choice in
 * a property store and that schedule expressions are parsed and matched. The window field lets the
 * after-each hook dispose the main shell only when a test opened one.
 */
package app.tasks;

import static app.eldanex.gui.StandInWindowTest.find;
import static app.eldanex.gui.StandInWindowTest.onShell;
import static app.eldanex.gui.StandInWindowTest.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.eldanex.gui.MainWindow;
import t3.tasks.ui.JobType;
import t3.tasks.ui.NewTaskDialog;
import t3.utils.export.ImportJob;
import t3.utils.prefs.PropertyStores;

class TaskListTest {
  Display display = Display.getDefault();
  MainWindow window;

  @AfterEach
  void close() {
    // Only the UI tests create a window; the file and schedule tests leave it null.
    if (window != null) {
      window.open();
      MainWindow.getShell().dispose();
    }
  }

  /** Types the name into the input dialog and presses OK if the dialog accepts it; else cancels. */
  void answerName(String title, String name, String[] error) {
    // Used before the view call that opens the dialog, as each call below shows, so the handler is
    // waiting when the dialog appears.
    onShell(display, title, dialog -> {
      find(dialog, Text.class, null).setText(name);
      Button ok = find(dialog, Button.class, "OK");
      // The input dialog shows the validator's message in the text below the input.
      Composite area = find(dialog, Text.class, null).getParent();
      // error[0] is null when OK is enabled; otherwise reduce keeps the last Text child of the
      // input's parent, the validator message, or "" if there is none.
      error[0] = ok.isEnabled() ? null : Arrays.stream(area.getChildren()).filter(c -> c instanceof Text)
          .map(c -> ((Text) c).getText()).reduce((a, b) -> b).orElse("");
      press(dialog, ok.isEnabled() ? "OK" : "Cancel");
    });
  }

  @Test
  void foldersAreCreatedRenamedFilledAndCheckedForNames() {
    window = new MainWindow(display);
    window.open();
    TaskListView view = window.getTaskListView();
    TaskRegistry registry = TaskRegistry.getInstance();
    String name = "Folder " + UUID.randomUUID();
    String[] error = new String[1];

    // An empty name leaves OK disabled, so the message is captured and the dialog cancelled.
    answerName("New Folder", "", error);
    view.newFolder();
    assertEquals("The name must not be empty.", error[0]);
    answerName("New Folder", name, error);
    view.newFolder();
    BaseTask folder = registry.getChildren(registry.getRoot()).stream().filter(t -> t.getName().equals(name))
        .findFirst().orElseThrow();
    assertTrue(folder.isFolder());
    // The upper-cased copy of an existing name is refused, so the duplicate check ignores case.
    answerName("New Folder", name.toUpperCase(), error);
    view.newFolder();
    assertTrue(error[0].contains("already exists"), error[0]);

    // With the folder selected, the new folder is created inside it, which is why it is the
    // folder's first child.
    view.getViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(folder));
    answerName("New Folder", "Sub", error);
    view.newFolder();
    BaseTask sub = registry.getChildren(folder).get(0);
    // Scripted before the selection and rename call; rename acts on the selected sub-folder.
    answerName("Rename Folder", name + " renamed", error);
    view.getViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(sub));
    view.rename();
    assertEquals(name + " renamed", sub.getName());

    // The sub-folder dragged back to the top, then the folder into its own sub-folder: refused.
    view.moveTo(List.of(sub), registry.getRoot());
    assertNull(sub.getParentId());
    // Moving a folder onto itself is refused and its parent stays null.
    view.moveTo(List.of(folder), folder);
    assertNull(folder.getParentId());
    // The sub-folder is moved back under the folder, and the receiving folder's modified stamp is
    // no earlier than the moved one's.
    view.moveTo(List.of(sub), folder);
    assertSame(folder, sub.getParent());
    assertFalse(folder.getModified().isBefore(sub.getModified()));

    // Duplicate (past the licence check of its entry): copies beside the task under free names.
    BaseTask task = new JsonImportTask("Nightly", new ImportJob(List.of()));
    registry.add(task, folder);
    view.getViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(task));
    view.duplicate();
    view.duplicate();
    // The expected order is plain string order: at the first difference the space in "(copy 2)"
    // sorts before the ")" of "(copy)".
    assertEquals(List.of("Nightly", "Nightly (copy 2)", "Nightly (copy)"),
        registry.getChildren(folder).stream().filter(t -> !t.isFolder()).map(BaseTask::getName).toList());

    // The delete confirmation is scripted first; deleting the folder removes its sub-folder from
    // the registry as well.
    onShell(display, "Confirm", dialog -> press(dialog, "OK"));
    view.getViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(folder));
    view.delete();
    assertNull(registry.get(folder.getId()));
    assertNull(registry.get(sub.getId()));
  }

  @Test
  void tasksAreReadBackInTheirFoldersAndBrokenFilesShowAsNotLoaded(@TempDir Path home) throws Exception {
    // Registries of their own data folder, read as the program reads its own at start.
    TaskRegistry registry = new TaskRegistry(home.resolve("tasks"));
    FolderNode folder = new FolderNode("Imports");
    registry.add(folder, registry.getRoot());
    // A task of a kind this build does not know, stored in the folder, and a file that is no task.
    Path dir = home.resolve("tasks");
    // The bundle's parentId points at the folder, so on reload the task should appear inside it.
    new TaskBundle("JSONImportTask", 2, new HashMap<>(Map.of("id", UUID.randomUUID().toString(), "name",
        "Nightly", "parentId", folder.getId().toString()))).write(dir.resolve("a.xml"));
    // A file cut off mid-element, which cannot be read as a bundle.
    Files.writeString(dir.resolve("b.xml"), "<taskBundle><entry>");

    // A second registry on the same folder reads the files back through load, as at start-up.
    TaskRegistry restarted = new TaskRegistry(home.resolve("tasks"));
    restarted.load();
    BaseTask imports = restarted.getChildren(restarted.getRoot()).get(0);
    assertEquals("Imports", imports.getName());
    assertTrue(imports.isFolder());
    BaseTask nightly = restarted.getChildren(imports).get(0);
    assertEquals("Nightly", nightly.getName());
    // The bundle's task comes back under its folder with its stored name, marked as not loaded.
    assertEquals("The task could not be loaded.", nightly.getDescription());
    // The unreadable file is listed at the root after Imports, named after its file.
    assertEquals("b.xml", restarted.getChildren(restarted.getRoot()).get(1).getName());

    // Renaming a broken task keeps its file as it was; deleting removes it.
    nightly.setName("Renamed");
    // Saving a task that was not loaded leaves its file content as it was, still holding the old
    // name.
    restarted.save(nightly);
    assertTrue(Files.readString(dir.resolve("a.xml")).contains("Nightly"));
    // Removing it deletes its file.
    restarted.remove(nightly);
    assertFalse(Files.exists(dir.resolve("a.xml")));
  }

  @Test
  void newTaskDialogRemembersTheLastChoice() {
    window = new MainWindow(display);
    window.open();
    // Clearing the stored choice makes the first dialog start without a remembered type.
    PropertyStores.instance().store("newTaskDialog").putString("lastSelected", null);
    // An array so the dialog handler lambda can write results that the test checks afterwards.
    JobType[] chosen = new JobType[2];
    onShell(display, "New Task", dialog -> {
      assertEquals("New Task", dialog.getText());
      Button reschema = find(dialog, Button.class, "Reschema");
      // setSelection in SWT fires no event, so the Selection listeners are notified by hand.
      reschema.setSelection(true);
      reschema.notifyListeners(SWT.Selection, null);
      press(dialog, "OK");
    });
    window.newTask();
    // The choice is stored under the enum constant name.
    assertEquals("RESCHEMA", PropertyStores.instance().store("newTaskDialog").getString("lastSelected"));

    NewTaskDialog dialog = new NewTaskDialog(MainWindow.getShell());
    onShell(display, "New Task", shell -> {
      // Read before any change: the dialog starts on the type stored by the previous run.
      chosen[0] = dialog.getSelectedType();
      Button csv = find(shell, Button.class, "Import");
      csv.setSelection(true);
      csv.notifyListeners(SWT.Selection, null);
      // The radio labelled Import maps to the JSON import type; Cancel closes the dialog and only
      // the recorded types are checked.
      chosen[1] = dialog.getSelectedType();
      press(shell, "Cancel");
    });
    dialog.open();
    assertEquals(JobType.RESCHEMA, chosen[0]);
    assertEquals(JobType.JSON_IMPORT, chosen[1]);
  }

  @Test
  void schedulesMatchTheirTimes() {
    // Five fields: minute, hour, day of month, month and weekday; "10/15" means minutes 10, 25, 40
    // and 55, in hours 9 to 17, on weekdays 1 to 5.
    var weekdaysEveryQuarter = TaskScheduler.parse("10/15 9-17 * * 1-5");
    ZonedDateTime monday = ZonedDateTime.parse("2026-12-14T09:55:00Z");
    // The parsed instant is a Monday at 09:55, and 55 is one of the listed minutes.
    assertTrue(weekdaysEveryQuarter.test(monday));
    assertFalse(weekdaysEveryQuarter.test(monday.plusMinutes(1)));
    // 10:10 is the next matching minute after 09:55.
    assertTrue(weekdaysEveryQuarter.test(monday.plusMinutes(15)));
    // "40/7" gives minutes 40, 47 and 54 only; the step does not wrap past 59 to reach minute 1.
    assertFalse(TaskScheduler.parse("40/7 * * * *").test(monday.withMinute(1)));
    // 18:55 is past the last hour, 17.
    assertFalse(weekdaysEveryQuarter.test(monday.plusHours(9)));
    // The day before is a Sunday, outside 1 to 5.
    assertFalse(weekdaysEveryQuarter.test(monday.minusDays(1)));
    assertTrue(TaskScheduler.parse("0 0 1,15 12 *").test(ZonedDateTime.parse("2026-12-15T00:00:00Z")));
    // Out-of-range minute, out-of-range weekday, too few fields and a non-numeric step must each
    // raise IllegalArgumentException; any other exception fails the test.
    for (String wrong : new String[] { "60 * * * *", "* * * * 8", "* *", "*/x * * * *" }) {
      try {
        TaskScheduler.parse(wrong);
        throw new AssertionError(wrong + " was accepted");
      } catch (IllegalArgumentException expected) {
        // refused
      }
    }
  }
}
