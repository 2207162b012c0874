package app.tasks;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of task-list nodes: their name; the image is the subclass's.
 */
abstract class BaseLabelProvider extends LabelProvider {

  @Override
  public String getText(Object anElement) {
    // Every element must be a BaseTask, or the cast throws ClassCastException.
    return ((BaseTask) anElement).getName();
  }

  @Override
  public abstract Image getImage(Object anElement);
}
