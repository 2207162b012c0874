package t3.utils.help;

/**
 * The help topics a control can point to.
 */
public enum HelpTopic {
  /**
   * The topics of the task menu's load, save and save-as items.
   */
  MAIN_MENU_TASK_LOAD_TASK,
  MAIN_MENU_TASK_SAVE_TASK,
  MAIN_MENU_TASK_SAVE_TASK_AS
}
