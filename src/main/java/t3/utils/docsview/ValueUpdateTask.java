/*
 * Reports the outcome of a finished field value update in the table view, showing either the
 * failure or the number of changed documents, then updating the controls and refreshing the view.
 */
package t3.utils.docsview;

import t3.utils.version.task.UiUpdateTask;

class ValueUpdateTask extends UiUpdateTask {
  final DocsViewModel state;
  final DocsTableView v;
  final String path;
  final String fieldName;

  ValueUpdateTask(DocsViewModel state, DocsTableView v, String path, String fieldName) {
    this.state = state;
    this.v = v;
    this.path = path;
    this.fieldName = fieldName;
  }

  @Override
  public void run() {
    if (v.isDisposed()) {
      // do not show any messages if the viewer was closed
      return;
    }
    if (hasFailed()) {
      v.showUpdateError(path, getFailure());
      v.updateControls();
      v.refresh();
    } else {
      // Only a count of exactly 1 takes the singular, so 0 gives "0 documents."
      v.showUpdateMessage(path, "Value updated for " + fieldName + " in " + updatedCount + (updatedCount == 1 ? " document." : " documents."));
      v.updateControls();
      v.refresh();
    }
  }
}
