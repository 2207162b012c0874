/*
 * Fluent builders for SWT layouts: Grid sets fields on one GridLayout and build hands back that
 * same object, while fillLayout delegates to LayoutBuilderFactory.
 */
package t3.utils.swt;

import org.eclipse.swt.layout.GridLayout;

/**
 * Builds layouts: {@code GridLayoutBuilder.gridLayout().numColumns(2).margins(8, 8).build()}.
 */
public final class GridLayoutBuilder {

  private GridLayoutBuilder() {
  }

  /** One column, SWT's default margins and spacing. */
  public static Grid gridLayout() {
    return new Grid();
  }

  /** A fill layout without margins. */
  public static LayoutBuilderFactory.RowBuilder fillLayout() {
    return LayoutBuilderFactory.rowBuilder();
  }

  public static final class Grid {
    private final GridLayout layout = new GridLayout();

    public Grid numColumns(int columns) {
      layout.numColumns = columns;
      return this;
    }

    public Grid margins(int width, int height) {
      layout.marginWidth = width;
      layout.marginHeight = height;
      return this;
    }

    /**
     * Zeroes marginWidth and marginHeight because GridLayout adds them to each side margin; left
     * at the default 5, a left of 4 would give 9 pixels. The order is left, top, right, bottom.
     */
    public Grid margins(int left, int top, int right, int bottom) {
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.marginLeft = left;
      layout.marginTop = top;
      layout.marginRight = right;
      layout.marginBottom = bottom;
      return this;
    }

    public Grid spacing(int horizontal, int vertical) {
      layout.horizontalSpacing = horizontal;
      layout.verticalSpacing = vertical;
      return this;
    }

    /**
     * Later calls on this builder still change the returned layout.
     */
    public GridLayout build() {
      return layout;
    }
  }
}
