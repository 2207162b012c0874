/*
 * Panel wrapping a single tool item that runs an action. The action runs when the tool item is
 * selected or when the panel itself is clicked. The image and tooltip are applied to the tool
 * item, and the tooltip to the panel as well.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.tabs.WidgetFactory;

public class ToolButton extends SelectablePanel {

  final ToolItem toolItem;

  public ToolButton(Composite parent, Image icon, String toolTipText, Runnable action) {
    // The supplier always returns false, so only setSelected can mark this button selected.
    super(parent, () -> Boolean.FALSE, SWT.NONE);

    // The button height is fixed at 36 pixels and the width fills the parent.
    setLayoutData(GridDataBuilderFactory.newData().grab(true, false).size(SWT.DEFAULT, 36).build());
    // Clicks on the panel around the tool bar run the same action as the tool item.
    addMouseListener(new RunOnMouseClickListener(this, action));

    ToolBar toolBar = (ToolBar) WidgetFactory.DEFAULT.create(this);
    toolBar.setLayoutData(GridDataBuilderFactory.newData().grab(true, true).align(SWT.CENTER, SWT.CENTER).build());
    toolBar.setCursor(handCursor);
    toolBar.addMouseTrackListener(newTrackListener());

    toolItem = new ToolItem(toolBar, SWT.PUSH);
    toolItem.addSelectionListener(new RunSelectionAdapter(this, action));

    setImage(icon);
    setToolTipText(toolTipText);
  }

  public void setImage(Image icon) {
    toolItem.setImage(icon);
  }

  @Override
  public void setToolTipText(String text) {
    // The tooltip is set on both the panel and the tool item, so it shows over either one.
    super.setToolTipText(text);
    toolItem.setToolTipText(text);
  }
}
