package app.tasks;

import t3.utils.serialization.TaskDescriptor;

/**
 * Descriptor of type "Reschema" bound to its ReschemaTask.
 */
class ReschemaEditor extends TaskDescriptor {

  final ReschemaTask owner;

  ReschemaEditor(ReschemaTask aRescheme) {
    owner = aRescheme;
  }

  @Override
  public String getType() {
    return "Reschema";
  }

}
