/*
 * Runs when Apply is selected: it takes a snapshot from the settings pane's editor and applies it
 * back, and it does nothing while that pane has no editor.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.model.settings.state.SettingsSnapshot;

class ApplySelectionListener extends SelectionAdapter {

  final SettingsPane owner;

  ApplySelectionListener(SettingsPane settingsPane) {
    owner = settingsPane;
  }

  @Override public void widgetSelected(SelectionEvent e) {
    if (owner.editor != null) {
      SettingsSnapshot snapshot = owner.editor.snapshot();
      owner.editor.apply(snapshot);
    }
  }
}
