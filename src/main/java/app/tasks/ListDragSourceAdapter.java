/*
 * Lets selected tasks be dragged out of the task list view. The selection is stored on the view
 * while the drag lasts and cleared when it ends, and only a placeholder text is transferred.
 */
package app.tasks;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class ListDragSourceAdapter extends DragSourceAdapter {

  final TaskListView owner;

  ListDragSourceAdapter(TaskListView aView) {
    owner = aView;
  }

  @Override
  public void dragStart(DragSourceEvent anEvent) {
    List selection = owner.getSelectedTasks();
    // An empty selection cancels the drag before it starts.
    if (selection.isEmpty()) {
      anEvent.doit = false;
      return;
    }
    owner.draggedTasks = selection;
  }

  public void dragFinished(DragSourceEvent anEvent) {
    owner.draggedTasks = null;
  }

  public void dragSetData(DragSourceEvent anEvent) {
    TextTransfer transfer = TextTransfer.getInstance();
    // Drop targets asking for a non-text type get no data.
    if (!transfer.isSupportedType(anEvent.dataType)) {
      anEvent.doit = false;
      return;
    }
    anEvent.data = "_";
  }

}
