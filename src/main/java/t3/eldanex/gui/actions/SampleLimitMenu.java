package t3.eldanex.gui.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.mapreduce.MapReduceEditor;
import t3.utils.task.SerializableTask;

/**
 * Builds the map-reduce editor's settings menu: the sample limits to pick from.
 */
public final class SampleLimitMenu {

  private static final int[] SAMPLE_LIMITS = { 10, 100, 1000 };

  private SampleLimitMenu() {
  }

  /** Fills the menu with one choice per sample limit, the editor's own checked. */
  public static void populateMenu(Menu menu, SerializableTask settings, MapReduceEditor owner) {
    for (int limit : SAMPLE_LIMITS) {
      MenuItem item = new MenuItem(menu, SWT.RADIO);
      item.setText("Sample " + limit + " documents");
      item.setSelection(owner.getSampleLimit() == limit);
      item.addListener(SWT.Selection, e -> {
        if (item.getSelection()) {
          settings.getProperties().put(MapReduceEditor.SAMPLE_LIMIT, limit);
          owner.stateChanged();
        }
      });
    }
  }
}
