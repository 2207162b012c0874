package t3.utils.docsview;

import java.nio.file.Path;

/**
 * How a documents view behaves: whether its values can be edited, and where its column layout is
 * kept (null: not kept).
 */
public class DocsViewOptions {
  /**
   * Views are editable unless set otherwise.
   */
  private boolean editable = true;
  private Path layoutFile;

  public boolean isEditable() {
    return editable;
  }

  /**
   * Setters return this, so options can be chained.
   */
  public DocsViewOptions setEditable(boolean editable) {
    this.editable = editable;
    return this;
  }

  public Path getLayoutFile() {
    return layoutFile;
  }

  public DocsViewOptions setLayoutFile(Path layoutFile) {
    this.layoutFile = layoutFile;
    return this;
  }
}
