package t3.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;

/**
 * Builds layouts: {@code LayoutBuilderFactory.newLayout().columns(3).build()} for a grid,
 * {@code rowBuilder().build()} for a row.
 */
public final class LayoutBuilderFactory {

  private LayoutBuilderFactory() {
  }

  /** A grid of one column, without margins. */
  public static GridBuilder newLayout() {
    return new GridBuilder();
  }

  /** A horizontal row of equal cells, without margins; it reads no layout data. */
  public static RowBuilder rowBuilder() {
    return new RowBuilder();
  }

  public static final class GridBuilder {
    /**
     * Columns are not forced to equal width.
     */
    private final GridLayout layout = new GridLayout(1, false);

    GridBuilder() {
      // marginWidth and marginHeight add to the four side margins; at zero, margins(top, right,
      // bottom, left) gives exactly those.
      layout.marginWidth = 0;
      layout.marginHeight = 0;
    }

    public GridBuilder columns(int count) {
      layout.numColumns = count;
      return this;
    }

    /** Margins in the order top, right, bottom, left. */
    public GridBuilder margins(int top, int right, int bottom, int left) {
      // These add to marginWidth and marginHeight; after margins(width, height) the two sum.
      layout.marginTop = top;
      layout.marginRight = right;
      layout.marginBottom = bottom;
      layout.marginLeft = left;
      return this;
    }

    /** The same margin left and right, and top and bottom. */
    public GridBuilder margins(int width, int height) {
      layout.marginWidth = width;
      layout.marginHeight = height;
      return this;
    }

    public GridBuilder spacing(int horizontal, int vertical) {
      layout.horizontalSpacing = horizontal;
      layout.verticalSpacing = vertical;
      return this;
    }

    public GridLayout build() {
      return layout;
    }
  }

  public static final class RowBuilder {
    /**
     * FillLayout has no margins by default and ignores layout data.
     */
    private final FillLayout layout = new FillLayout(SWT.HORIZONTAL);

    public FillLayout build() {
      return layout;
    }
  }
}
