/*
 * Shows the operations of an OperationModel as a flat, single-selection JFace tree with three text
 * columns, each filled by a function over the Operation. The content provider asks the model for
 * the current operations on every viewer refresh, so the view keeps no list of its own. refresh
 * re-reads the model, runs the refresh listeners, then reports the selected operation to the state
 * listeners; a selection change reports it the same way. Both listener lists are copied before
 * they run, so a listener may add listeners while it is being called.
 */
package t3.utils.operations.view;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import t3.utils.operations.Operation;
import t3.utils.operations.OperationModel;

/**
 * The list of background operations: name, state and start time. Its state listeners hear of the
 * selected operation (or null) whenever the selection or the list changes.
 */
public class OperationTreeView extends Composite {
  /**
   * Source of the rows and of the list that accepts and hasActive check.
   */
  private final OperationModel model;
  private final TreeViewer viewer;
  private final List<Runnable> refreshListeners = new ArrayList<>();
  private final List<Consumer<Operation>> stateListeners = new ArrayList<>();

  public OperationTreeView(Composite parent, OperationModel model) {
    super(parent, SWT.NONE);
    this.model = model;
    setLayout(new FillLayout());
    // SWT.SINGLE keeps at most one row selected, which selectedOperation relies on when it takes
    // the first element.
    viewer = new TreeViewer(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
    viewer.getTree().setHeaderVisible(true);
    column("Operation", 200, op -> op.getName());
    // Title-cases the enum constant: RUNNING becomes "Running" and CANCELLED becomes "Cancelled".
    column("State", 90, op -> op.getState().toString().charAt(0) + op.getState().toString().substring(1).toLowerCase());
    column("Started", 80, op -> op.getStarted().toString());
    // Flat list: every operation is a root with no children, so the tree methods give empty
    // answers.
    viewer.setContentProvider(new ITreeContentProvider() {
      @Override
      public Object[] getElements(Object input) {
        // Asked anew on each viewer.refresh, so the rows follow the model's current list.
        return model.getOperations().toArray();
      }

      @Override
      public Object[] getChildren(Object element) {
        return new Object[0];
      }

      @Override
      public Object getParent(Object element) {
        return null;
      }

      @Override
      public boolean hasChildren(Object element) {
        return false;
      }
    });
    // The input only starts the viewer; getElements ignores it and reads the model.
    viewer.setInput(model);
    // Selection changes reach the state listeners the same way a refresh does.
    viewer.addSelectionChangedListener(event -> fireState());
  }

  private void column(String title, int width, java.util.function.Function<Operation, String> text) {
    TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
    column.getColumn().setText(title);
    column.getColumn().setWidth(width);
    column.setLabelProvider(new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        // Only Operations come from getElements, so the cast holds.
        return text.apply((Operation) element);
      }
    });
  }

  /** Shows the operations as they are now. */
  public void refresh() {
    viewer.refresh();
    // Copied so a listener that adds listeners does not disturb the loop.
    new ArrayList<>(refreshListeners).forEach(Runnable::run);
    // After the listeners, so the selected operation's state has the last word.
    fireState();
  }

  private void fireState() {
    Operation op = selectedOperation();
    new ArrayList<>(stateListeners).forEach(l -> l.accept(op));
  }

  public boolean accepts(Operation op) {
    // Compares with Operation's equals, which is not overridden, so only the same instance counts.
    return model.getOperations().contains(op);
  }

  public boolean hasActive() {
    return model.getOperations().stream().anyMatch(Operation::isActive);
  }

  public Operation selectedOperation() {
    // getFirstElement gives null for an empty selection, so callers get null when no row is
    // selected.
    return (Operation) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
  }

  /** The selected operation while the list has the keyboard focus, else null. */
  public Operation focusedOperation() {
    return viewer.getTree().isFocusControl() ? selectedOperation() : null;
  }

  public void setSelection(Operation op) {
    // reveal=true scrolls the row into view; the selection change fires fireState through the
    // listener added in the constructor.
    viewer.setSelection(new org.eclipse.jface.viewers.StructuredSelection(op), true);
  }

  public void addRefreshListener(Runnable listener) {
    refreshListeners.add(listener);
  }

  public void addStateListener(Consumer<Operation> listener) {
    stateListeners.add(listener);
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    viewer.addSelectionChangedListener(listener);
  }
}
