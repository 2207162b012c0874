package t3.utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Control;

/**
 * Makes a control a drop target for files: the dropped files' paths go to the caller.
 */
public abstract class DropHandler extends DropTargetAdapter {

  private final Consumer<List<String>> caller;

  /**
   * The raw Consumer is taken unchecked. A consumer of anything but List<String> fails only at a
   * drop.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  protected DropHandler(Control control, Consumer caller) {
    this.caller = caller;
    // Accepts copy and default drops. dragOver turns each into a copy.
    DropTarget target = new DropTarget(control, DND.DROP_COPY | DND.DROP_DEFAULT);
    target.setTransfer(FileTransfer.getInstance());
    target.addDropListener(this);
  }

  /** Files are copied, never moved. */
  @Override
  public void dragOver(DropTargetEvent event) {
    event.detail = DND.DROP_COPY;
  }

  @Override
  public void drop(DropTargetEvent event) {
    // FileTransfer gives the paths as a String[]. Any other data is ignored.
    if (event.data instanceof String[] files) {
      caller.accept(List.of(files));
    }
  }
}
