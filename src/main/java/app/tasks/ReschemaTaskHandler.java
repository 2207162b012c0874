/*
 * Wraps a reschema task as a generic task whose type label is "Reschema".
 */
package app.tasks;

import t3.utils.tasks.AbstractTask;

class ReschemaTaskHandler extends AbstractTask {

  final ReschemaTask task;

  ReschemaTaskHandler(ReschemaTask task) {
    this.task = task;
  }

  @Override
  public String getType() {
    return "Reschema";
  }

}
