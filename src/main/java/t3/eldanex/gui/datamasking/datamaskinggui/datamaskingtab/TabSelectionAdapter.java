/*
 * Reacts to a tab change in the owning DataMaskingTab by resetting the add and remove buttons for
 * the newly selected tab, and the export button on the data tab, then asks the owner to refresh
 * its state.
 */
package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabSelectionAdapter extends SelectionAdapter {
   
   final DataMaskingTab owner;
   
   TabSelectionAdapter(DataMaskingTab owner) {
      this.owner = owner;
   }

   @Override
   public void widgetSelected(SelectionEvent event) {
      CTabItem selectedItem = owner.tabFolder.getSelection();
      boolean isNotData = selectedItem != owner.dataItem;
      
      owner.addButton.setEnabled(isNotData);
      owner.removeButton.setEnabled(false);

      // On the data tab, the earlier reset is overridden: add and remove follow whether any
      // columns are selected, and export needs a single selected column.
      if (selectedItem == owner.dataItem) {
         boolean selected = !owner.selectedColumns().isEmpty();
         
         owner.addButton.setEnabled(selected);
         owner.removeButton.setEnabled(selected);
         owner.exportButton.setEnabled(owner.selectedColumn() != null);
      }
      
      owner.refreshState();
   }

}
