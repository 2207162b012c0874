package t3.utils.usecases;

/**
 * The user actions the usage log names.
 */
public enum UseCase {
  /**
   * With an area, UseCaseTagger logs the name as text, so renaming a constant changes those lines.
   */
  MAIN_MENU_COLLECTION,
  MAIN_MENU_COLLECTION_INSERT_DOCUMENT,
  MAIN_MENU_COLLECTION_UPDATE_DIALOG,
  MAIN_MENU_COLLECTION_REMOVE_DIALOG
}
