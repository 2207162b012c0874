package t3.utils.usecases;

/**
 * The part of the program a use case belongs to.
 */
public enum UseCaseArea {
  /**
   * Logged after the use case's name and a space, as in "MAIN_MENU_COLLECTION MAIN_MENU".
   */
  MAIN_MENU
}
