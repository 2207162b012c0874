package t3.utils.docsview;

/**
 * Which entries a documents view's context menu offers. All start as the constructor's value.
 */
public class ContextMenuConfig {
  private boolean copyEnabled;
  private boolean openEnabled;
  private boolean deleteEnabled;
  private boolean exportEnabled;
  private boolean viewEnabled;
  private boolean renameEnabled;
  private boolean moveEnabled;
  private boolean selectAllEnabled;
  private boolean sortable;
  private boolean groupable;
  private boolean filterable;

  public ContextMenuConfig(boolean enabled) {
    copyEnabled = openEnabled = deleteEnabled = exportEnabled = viewEnabled = renameEnabled = moveEnabled =
        selectAllEnabled = sortable = groupable = filterable = enabled;
  }

  public boolean getCopyEnabled() { return copyEnabled; }
  public void setCopyEnabled(boolean value) { copyEnabled = value; }
  public boolean getOpenEnabled() { return openEnabled; }
  public void setOpenEnabled(boolean value) { openEnabled = value; }
  public boolean getDeleteEnabled() { return deleteEnabled; }
  public void setDeleteEnabled(boolean value) { deleteEnabled = value; }
  public boolean getExportEnabled() { return exportEnabled; }
  public void setExportEnabled(boolean value) { exportEnabled = value; }
  public boolean getViewEnabled() { return viewEnabled; }
  public void setViewEnabled(boolean value) { viewEnabled = value; }
  public boolean getRenameEnabled() { return renameEnabled; }
  public void setRenameEnabled(boolean value) { renameEnabled = value; }
  public boolean getMoveEnabled() { return moveEnabled; }
  public void setMoveEnabled(boolean value) { moveEnabled = value; }
  public boolean getSelectAllEnabled() { return selectAllEnabled; }
  public void setSelectAllEnabled(boolean value) { selectAllEnabled = value; }
  public boolean isSortable() { return sortable; }
  public void setSortable(boolean value) { sortable = value; }
  public boolean isGroupable() { return groupable; }
  public void setGroupable(boolean value) { groupable = value; }
  public boolean isFilterable() { return filterable; }
  public void setFilterable(boolean value) { filterable = value; }
}
