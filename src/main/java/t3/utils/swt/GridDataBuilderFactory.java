package t3.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Builds GridData: {@code GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build()}.
 */
public final class GridDataBuilderFactory {

  private GridDataBuilderFactory() {
  }

  /** Starts from SWT's defaults: left and centred, one cell, no grabbing. */
  public static Builder newData() {
    return new Builder();
  }

  /** Fills its cell both ways and grabs the space. */
  public static Builder newFillData() {
    // Changes made after this start from fill and grab.
    return new Builder().align(SWT.FILL, SWT.FILL).grab(true, true);
  }

  public static final class Builder {
    /**
     * SWT's default alignment, given explicitly.
     */
    private final GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);

    public Builder align(int horizontal, int vertical) {
      data.horizontalAlignment = horizontal;
      data.verticalAlignment = vertical;
      return this;
    }

    public Builder grab(boolean horizontal, boolean vertical) {
      data.grabExcessHorizontalSpace = horizontal;
      data.grabExcessVerticalSpace = vertical;
      return this;
    }

    /** Cells spanned; 0 keeps the default of one. */
    public Builder span(int horizontal, int vertical) {
      // Values below 1, zero included, become 1.
      data.horizontalSpan = Math.max(1, horizontal);
      data.verticalSpan = Math.max(1, vertical);
      return this;
    }

    public Builder indent(int horizontal, int vertical) {
      data.horizontalIndent = horizontal;
      data.verticalIndent = vertical;
      return this;
    }

    /** Width and height hints; SWT.DEFAULT (-1) leaves one to the layout. */
    public Builder size(int width, int height) {
      data.widthHint = width;
      data.heightHint = height;
      return this;
    }

    public GridData build() {
      // The same GridData every call; SWT expects a control of its own for each, so build once per
      // control.
      return data;
    }
  }
}
