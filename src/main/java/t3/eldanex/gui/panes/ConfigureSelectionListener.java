package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Opens the settings, where the AI helper is configured. */
class ConfigureSelectionListener extends SelectionAdapter {

  final AiHelperPane owner;

  ConfigureSelectionListener(AiHelperPane owner) {
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    // This is the same settings window the sidebar's Settings button opens.
    owner.appWindow.showSettings();
  }
}
