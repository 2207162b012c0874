/*
 * Holds eleven flags for a documents view: eight say which context-menu entries to offer, and
 * three say whether columns may be sorted, grouped or filtered. Every flag starts as the
 * constructor's argument and can then be changed one at a time with its setter. DocsTableView
 * builds its row menu from a config made with true, and only adds an entry when that entry's
 * getter is true.
 */
package t3.utils.docsview;

/**
 * Which entries a documents view's context menu offers, and whether its columns may be sorted,
 * grouped and filtered. All start as the constructor's value.
 */
public class ContextMenuConfig {
  private boolean copyEnabled;
  private boolean selectAllEnabled;
  private boolean openEnabled;
  private boolean deleteEnabled;
  private boolean exportEnabled;
  private boolean viewEnabled;
  private boolean renameEnabled;
  private boolean moveEnabled;
  private boolean sortable;
  private boolean groupable;
  private boolean filterable;

  public ContextMenuConfig(boolean enabled) {
    // The chained assignments give all eleven flags the one value, so new ContextMenuConfig(false)
    // starts with everything off, and single entries are then turned on with their setters.
    copyEnabled = selectAllEnabled = openEnabled = deleteEnabled = exportEnabled = enabled;
    viewEnabled = renameEnabled = moveEnabled = sortable = groupable = filterable = enabled;
  }

  /**
   * Read by DocsTableView.buildMenu to decide whether a Copy documents entry is added.
   */
  public boolean getCopyEnabled() {
    return copyEnabled;
  }

  /**
   * Read by DocsTableView.buildMenu to decide whether a Select all entry is added.
   */
  public boolean getSelectAllEnabled() {
    return selectAllEnabled;
  }

  public boolean getOpenEnabled() {
    return openEnabled;
  }

  public boolean getDeleteEnabled() {
    return deleteEnabled;
  }

  public boolean getExportEnabled() {
    return exportEnabled;
  }

  public boolean getViewEnabled() {
    return viewEnabled;
  }

  public boolean getRenameEnabled() {
    return renameEnabled;
  }

  public boolean getMoveEnabled() {
    return moveEnabled;
  }

  /**
   * Takes effect only for menus built after the call, since buildMenu reads the flags once while
   * it builds.
   */
  public void setCopyEnabled(boolean copyEnabled) {
    this.copyEnabled = copyEnabled;
  }

  public void setSelectAllEnabled(boolean selectAllEnabled) {
    this.selectAllEnabled = selectAllEnabled;
  }

  public void setOpenEnabled(boolean openEnabled) {
    this.openEnabled = openEnabled;
  }

  public void setDeleteEnabled(boolean deleteEnabled) {
    this.deleteEnabled = deleteEnabled;
  }

  public void setExportEnabled(boolean exportEnabled) {
    this.exportEnabled = exportEnabled;
  }

  public void setViewEnabled(boolean viewEnabled) {
    this.viewEnabled = viewEnabled;
  }

  public void setRenameEnabled(boolean renameEnabled) {
    this.renameEnabled = renameEnabled;
  }

  public void setMoveEnabled(boolean moveEnabled) {
    this.moveEnabled = moveEnabled;
  }

  public void setSortable(boolean sortable) {
    this.sortable = sortable;
  }

  public void setGroupable(boolean groupable) {
    this.groupable = groupable;
  }

  public void setFilterable(boolean filterable) {
    this.filterable = filterable;
  }
}
