package t3.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.tasks.BaseTask;
import app.tasks.TaskRegistry;

/**
 * The checks of a task or folder name: not empty, and unique in its folder. Each returns the
 * problems found, empty when the name is fine.
 */
public final class TaskNameChecks {

  private TaskNameChecks() {
  }

  /** The problems of the name as the new name of the task, among its siblings. */
  public static List<String> findSiblingConflicts(BaseTask task, String name) {
    BaseTask parent = task.getParent();
    // A task without a parent is checked among the root's children.
    return check(parent == null ? TaskRegistry.getInstance().getRoot() : parent, task, name);
  }

  /** The problems of the name for a new element in the folder (null: the root). */
  public static List<String> findParentConflicts(UUID parentId, String name) {
    // An unknown id also falls back to the root.
    BaseTask parent = parentId == null ? null : TaskRegistry.getInstance().get(parentId);
    // A null self means every sibling counts, as the element is new.
    return check(parent == null ? TaskRegistry.getInstance().getRoot() : parent, null, name);
  }

  /** The problems of the name as a MongoDB collection name. */
  public static List<String> getCollectionNameProblems(String name) {
    List<String> problems = new ArrayList<>();
    if (name == null || name.isEmpty()) {
      problems.add("A collection name must not be empty.");
    } else {
      // All problems are collected, not just the first: "system.$x" gives two.
      if (name.contains("$")) {
        problems.add("A collection name must not contain '$'.");
      }
      if (name.contains("\0")) {
        problems.add("A collection name must not contain the null character.");
      }
      if (name.startsWith("system.")) {
        problems.add("A collection name must not start with 'system.'.");
      }
    }
    return problems;
  }

  private static List<String> check(BaseTask parent, BaseTask self, String name) {
    List<String> problems = new ArrayList<>();
    // A blank name counts as empty, so "  " fails. Only this message is returned then.
    if (name == null || name.trim().isEmpty()) {
      problems.add("The name must not be empty.");
      return problems;
    }
    for (BaseTask sibling : TaskRegistry.getInstance().getChildren(parent)) {
      // Compares the trimmed name without case: "Foo " clashes with "foo". The identity test skips
      // the task itself, so keeping its own name passes.
      if (sibling != self && sibling.getName().equalsIgnoreCase(name.trim())) {
        problems.add("An element named \"" + name.trim() + "\" already exists here.");
        // At most one clash is reported.
        break;
      }
    }
    return problems;
  }
}
