/*
 * Carries a view tab's title, image and tooltip together; all three are set once in the
 * constructor and only read afterwards, as ViewTabItem does when it labels a new tab.
 */
package t3.eldanex.gui.tabs;

import org.eclipse.swt.graphics.Image;

/**
 * How a view's tab looks: its title, icon and tooltip.
 */
public class TabItemProperties {
  private final String title;
  private final Image image;
  private final String toolTip;

  public TabItemProperties(String title, Image image, String toolTip) {
    this.title = title;
    this.image = image;
    this.toolTip = toolTip;
  }

  public String getTitle() {
    return title;
  }

  public Image getImage() {
    return image;
  }

  public String getToolTip() {
    return toolTip;
  }
}
