/*
 * A JFace column label provider that renders every cell empty: no text and no image, whatever the
 * element.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

final class EmptyLabelProvider extends ColumnLabelProvider
{
  @Override
  public String getText(Object element)
  {
    return "";
  }

  @Override
  public Image getImage(Object element)
  {
    return null;
  }
}
