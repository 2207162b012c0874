/*
 * Supplies list images by asking the owning task list view for each task's image; elements that
 * are not BaseTask fail the cast.
 */
package app.tasks;

import org.eclipse.swt.graphics.Image;

class ImageLabelProvider extends BaseLabelProvider {

  final TaskListView owner;

  ImageLabelProvider(TaskListView aView) {
    owner = aView;
  }

  @Override
  public Image getImage(Object anElement) {
    return owner.getTaskImage((BaseTask) anElement);
  }
}
