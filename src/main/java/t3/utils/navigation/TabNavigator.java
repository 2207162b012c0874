package t3.utils.navigation;

import org.eclipse.swt.custom.CTabFolder;

import t3.eldanex.gui.mapreduce.MapReduceEditor;

/**
 * Moves between an editor's tabs: to the editor's own tab in the main window, or on to the next
 * of the editor's inner tabs.
 */
public final class TabNavigator {

  private TabNavigator() {
  }

  /** Brings the editor's tab to the front of the main window. */
  public static void activate(MapReduceEditor editor) {
    editor.tabItem.getParent().setSelection(editor.tabItem);
    editor.setFocus();
  }

  /** Selects the editor's next inner tab, after the last the first again. */
  public static void selectNext(MapReduceEditor editor) {
    CTabFolder folder = editor.tabFolder;
    if (folder.getItemCount() > 0) {
      // The selection wraps round: with 5 tabs, index 4 goes to 0, and no selection (-1) goes to
      // the first tab.
      editor.select(folder.getItem((folder.getSelectionIndex() + 1) % folder.getItemCount()));
    }
  }
}
