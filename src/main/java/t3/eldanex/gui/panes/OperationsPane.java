/*
 * Shows running and finished operations in a tree, above a toolbar for cancel, status log, reveal,
 * remove one, remove all and pop-out. Every item except pop-out starts disabled. Listeners on the
 * model and view turn items on and off as operations start, finish, get selected or are cleared.
 * initialize builds the model and view, applies theme backgrounds later on the UI thread and
 * attaches those listeners. setVisible rebuilds everything when the tree has been disposed. The
 * split weights are saved under their own settings key.
 */
package t3.eldanex.gui.panes;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.eldanex.gui.MainWindow;
import t3.utils.OperatingSystem;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeColors;
import t3.utils.operations.Operation;
import t3.utils.operations.OperationModel;
import t3.utils.operations.view.OperationTreeView;
import t3.utils.settings.SettingsRegistry;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;

public class OperationsPane extends BasePane {
  private final String sizeKey = "operationsPaneSize";

  /**
   * These tool items are package-visible so that the listener classes in this package can change
   * their enabled state.
   */
  ToolItem cancelItem;
  ToolItem showLogItem;
  ToolItem revealItem;
  ToolItem removeOneItem;
  ToolItem removeAllItem;
  private ToolItem popOutItem;

  private boolean suppressed;
  
  public OperationsPane(Composite parent, int style, MainWindow appWindow) {
    super(parent, style, appWindow);
  }

  @Override
  public String getTitle() {
    return "Operations";
  }

  @Override
  public void createControls() {
    cancelItem = new ToolItem(toolBar, SWT.PUSH);
    cancelItem.setToolTipText("Cancel operation");
    cancelItem.setImage(IconProvider.getImage(IconId.Cancel));
    cancelItem.setEnabled(false);
    cancelItem.addSelectionListener(new CancelSelectionListener(this));

    addSeparator();
    showLogItem = new ToolItem(toolBar, SWT.PUSH);
    showLogItem.setToolTipText("Show status log");
    showLogItem.setEnabled(false);
    showLogItem.setImage(IconProvider.getImage(IconId.ShowStatusLog));
    showLogItem.addSelectionListener(new ShowLogSelectionListener(this));

    DisplayProvider.addToolSeparator(toolBar, 10, false);
    revealItem = new ToolItem(toolBar, SWT.PUSH);
    revealItem.setToolTipText(OperatingSystem.isMac() ? "Reveal in Finder" : "Open in File Explorer");
    revealItem.setEnabled(false);
    revealItem.setImage(IconProvider.getImage(IconId.FilePicker));
    revealItem.addSelectionListener(new RevealSelectionListener(this));

    addSeparator();
    removeOneItem = new ToolItem(toolBar, SWT.PUSH);
    removeOneItem.setToolTipText("Remove one finished operation");
    removeOneItem.setEnabled(false);
    removeOneItem.setImage(IconProvider.getImage(IconId.Broom));

    addSeparator();
    removeAllItem = new ToolItem(toolBar, SWT.PUSH);
    removeAllItem.setToolTipText("Remove all finished operations");
    // Remove all is enabled only when a view exists and has no active operation; it stays disabled
    // when this runs before any view has been built.
    removeAllItem.setEnabled(getView() != null && !getView().hasActive());
    removeAllItem.setImage(IconProvider.getImage(IconId.BroomMultiple));
    removeAllItem.addSelectionListener(new RemoveAllSelectionListener(this));

    addSeparator();

    popOutItem = new ToolItem(toolBar, SWT.PUSH);
    popOutItem.setToolTipText("Pop out into full tab");
    popOutItem.setImage(IconProvider.getImage(IconId.OpenInTab));
    popOutItem.addSelectionListener(new PopOutSelectionListener(this));

    addSeparator();
    removeOneItem.addSelectionListener(new RemoveOneSelectionListener(this));
  }

  @Override
  public void initialize() {
    createView(paneArea());

    // Colours are applied in a later UI-thread runnable, which returns early if the pane has been
    // disposed by the time it runs.
    view.getDisplay().asyncExec(() -> {
      if (isDisposed()) {
        return;
      }
      DisplayProvider.setBackground(header, ThemeColors.defaultBackground());
      DisplayProvider.setBackground(leftSide(), ThemeColors.defaultBackground());
      DisplayProvider.setBackground(footer, ThemeColors.defaultBackground());
      DisplayProvider.setBackground(rightSide(), ThemeColors.defaultBackground());
      DisplayProvider.setBackground(toolBar, ThemeColors.defaultBackground());
      DisplayProvider.applyBackground(toolBar, ThemeColors.defaultBackground(), ToolBar.class);

      DisplayProvider.setBackground(view, Theme.getColor("primary-background", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND)));
    });

    view.addStateListener(new OperationsStateListener(this));

    model.addListener(new ToolItemStateListener(this));

    // On each refresh Cancel is disabled, and Show log is turned on when an operation is selected.
    // This listener never turns Show log off.
    view.addRefreshListener(() -> {
      if (!DisplayProvider.isNullOrDisposed(cancelItem)) {
        cancelItem.setEnabled(false);
        selectedOperation().ifPresent(o -> showLogItem.setEnabled(true));
      }
    });
  }

  OperationTreeView view;

  OperationModel model;

  /**
   * Builds a new model and view on every call and replaces both fields. Cancelling an operation in
   * the model cancels its job through the current MainWindow.
   */
  public OperationTreeView createView(Composite parent) {
    // Cancelling an operation in the model cancels the operation's job through the jobs of the
    // current MainWindow.
    model = new OperationModel(
        op -> MainWindow.current()
            .jobs()
            .cancel(op.job()));

    model.addListener(new OperationsEventListener(this));

    view = new OperationTreeView(parent, model);
    view.setLayoutData(GridDataBuilderFactory.newFillData().align(GridData.FILL, GridData.FILL).grab(true, true).build());
    model.attachView(view);

    // This listener only disables the per-operation items when the selection becomes empty; it
    // leaves them as they are when an operation is selected.
    view.addSelectionChangedListener(event -> {
      if (view.selectedOperation() == null) {
        cancelItem.setEnabled(false);
        showLogItem.setEnabled(false);
        revealItem.setEnabled(false);
        removeOneItem.setEnabled(false);
      }
    });

    return view;
  }

  private boolean accepts(Operation op) {
    return getView().accepts(op);
  }

  /**
   * The Optional is empty when nothing is selected; the view must already exist.
   */
  public Optional<Operation> selectedOperation() {
    return Optional.ofNullable(view.selectedOperation());
  }

  public Optional<Operation> focusedOperation() {
    return Optional.ofNullable(view.focusedOperation());
  }

  public OperationModel getModel() {
    return model;
  }

  public OperationTreeView getView() {
    return view;
  }

  /**
   * Stores the flag for isSuppressed to read; the pane itself does not act on it.
   */
  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  public boolean isSuppressed() {
    return suppressed;
  }

  @Override
  public void setVisible(boolean visible) {
    // A disposed tree is rebuilt before the pane is shown, so a reshown pane gets a live view
    // with its listeners.
    if (view.isDisposed()) {
      initialize();
    }
    super.setVisible(visible);
  }
  
  @Override public int[] getSizes() {
    // Returns the saved weights, or the base pane's sizes when none have been saved.
    return SettingsRegistry.instance().layouts().getIntArray(sizeKey, super.getSizes());
  }
  
  @Override public void setSizes(int[] weights) {
    super.setSizes(weights);
    // Flushes right after storing, so the new weights are written out immediately.
    SettingsRegistry.instance().layouts().putIntArray(sizeKey, weights);
    SettingsRegistry.instance().flush();
  }
}
