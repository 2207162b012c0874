package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Descriptor of type "Reschema" bound to its ReschemaTask.
 */
class ReschemaEditor extends AbstractTask {

  final ReschemaTask owner;

  ReschemaEditor(ReschemaTask aRescheme) {
    owner = aRescheme;
  }

  @Override
  public String getType() {
    return "Reschema";
  }

}
