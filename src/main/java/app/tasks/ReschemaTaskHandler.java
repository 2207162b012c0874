package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Descriptor of type "Reschema" bound to its ReschemaTask.
 */
class ReschemaTaskHandler extends AbstractTask {

  final ReschemaTask owner;

  ReschemaTaskHandler(ReschemaTask aRescheme) {
    owner = aRescheme;
  }

  @Override
  public String getType() {
    return "Reschema";
  }

}
