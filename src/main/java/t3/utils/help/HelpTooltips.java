package t3.utils.help;

import org.eclipse.swt.widgets.ToolItem;

/**
 * Puts help on controls. No help pages ship, so the help is the tooltip text.
 */
public final class HelpTooltips {

  private HelpTooltips() {
  }

  public static void setHelp(ToolItem item, String text, HelpTopic topic) {
    item.setToolTipText(text);
    // The topic is stored under "helpTopic" and read back with item.getData("helpTopic").
    item.setData("helpTopic", topic);
  }
}
