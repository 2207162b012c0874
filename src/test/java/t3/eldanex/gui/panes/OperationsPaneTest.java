/*
 * Follows one background operation through running, cancelled and removed in the main window's
 * operations pane, and checks which toolbar items are enabled at each stage. Each test instance
 * builds its own MainWindow; close removes finished jobs and disposes the shell so the next test
 * starts with none. A failing job is started on the way to show its message in the log, and
 * "remove all" then clears both finished jobs.
 */
package t3.eldanex.gui.panes;

import static app.eldanex.gui.StandInWindowTest.pumpUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.eldanex.gui.MainWindow;
import t3.utils.operations.Operation;

class OperationsPaneTest {
  Display display = Display.getDefault();
  MainWindow window = new MainWindow(display);

  @AfterEach
  void close() {
    window.jobs().removeFinished();
    MainWindow.getShell().dispose();
  }

  OperationsPane pane() {
    // Looks one level into each composite beside the work area and throws AssertionError when no
    // pane is there.
    for (var control : window.workspace().workArea().getParent().getChildren()) {
      if (control instanceof org.eclipse.swt.widgets.Composite holder) {
        for (var child : holder.getChildren()) {
          if (child instanceof OperationsPane pane) {
            return pane;
          }
        }
      }
    }
    throw new AssertionError("no operations pane");
  }

  @Test
  void backgroundJobShowsAndIsCancelledAndRemoved() throws Exception {
    window.open();
    OperationsPane pane = pane();
    CountDownLatch stopped = new CountDownLatch(1);
    // The job waits on a latch that is never counted down, so it can end only by interruption;
    // stopped records that cancelling interrupted it.
    Operation op = window.jobs().start("Long job", null, o -> {
      try {
        new CountDownLatch(1).await();
      } catch (InterruptedException e) {
        stopped.countDown();
      }
    });
    pumpUntil(display, () -> pane.isVisible() && pane.selectedOperation().isPresent());
    while (display.readAndDispatch()) {
      // the pane's deferred updates run before the items are checked
    }
    assertEquals(op, pane.selectedOperation().get());
    // While the job runs only cancel is enabled; remove and reveal stay disabled.
    assertTrue(pane.cancelItem.getEnabled());
    assertFalse(pane.removeOneItem.getEnabled());
    assertFalse(pane.revealItem.getEnabled());

    pane.cancelItem.notifyListeners(SWT.Selection, null);
    // removeAll turning enabled shows that the cancelled job has finished.
    pumpUntil(display, () -> pane.removeAllItem.getEnabled());
    assertTrue(stopped.await(5, java.util.concurrent.TimeUnit.SECONDS));
    assertEquals(Operation.State.CANCELLED, op.getState());
    assertTrue(op.getLog().contains("Cancelled"));
    assertFalse(pane.cancelItem.getEnabled());
    assertTrue(pane.removeOneItem.getEnabled());

    // The exception's message is expected in the log after "Failed: ".
    Operation failed = window.jobs().start("Failing job", null, o -> {
      throw new IllegalStateException("disk full");
    });
    pumpUntil(display, () -> !failed.isActive());
    assertTrue(failed.getLog().contains("Failed: disk full"));

    // After remove all, neither finished operation is accepted by the view and the item is
    // disabled again.
    pane.removeAllItem.notifyListeners(SWT.Selection, null);
    pumpUntil(display, () -> !pane.removeAllItem.getEnabled());
    assertFalse(pane.removeAllItem.getEnabled());
    assertFalse(pane.getView().accepts(op));
    assertFalse(pane.getView().accepts(failed));
  }
}
