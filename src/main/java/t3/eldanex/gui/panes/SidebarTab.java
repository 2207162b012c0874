/*
 * Sidebar tab that shows a centred icon label and runs an action when the label is clicked. The
 * label is given the panel's hand cursor and hover listener too, because the label covers the
 * panel and receives the mouse events instead of it.
 */
package t3.eldanex.gui.panes;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.FontIds;
import t3.utils.gui.FontProvider;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;

public class SidebarTab extends SelectablePanel {

  public SidebarTab(Composite parent, Image icon, Supplier<Boolean> selectedSupplier, Runnable action) {
    super(parent, selectedSupplier, SWT.NONE);
    setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
    
    Label label = new Label(this, SWT.CENTER);
    label.setImage(icon);
    Rectangle iconBounds = icon.getBounds();
    label.setFont(FontProvider.getFont(FontIds.SIDEBAR_TAB_FONT, DisplayProvider.getDisplay()));
    {
      GC gc = new GC(label);
      // The label height is the icon height plus 20, so a 24-pixel icon gives a 44-pixel tab.
      label.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).size(-1, iconBounds.height + 20).build());
      gc.dispose();
    }
    label.addMouseListener(new RunOnClickListener(this, action));
    label.setCursor(handCursor);
    label.addMouseTrackListener(newTrackListener());
  }
}
