package t3.utils.operations;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import t3.utils.operations.view.OperationTreeView;

/**
 * The background operations as one view shows them: it relays the {@link Jobs} events to its
 * listeners and refreshes its view, and cancels through the canceller it is given.
 */
public class OperationModel {
  private final Consumer<Operation> canceller;
  private final List<OperationListener> listeners = new ArrayList<>();
  private OperationTreeView view;

  /**
   * A single relay per model is registered with Jobs, so that attachView can unregister exactly
   * this listener when the view is disposed.
   */
  private final OperationListener relay = new OperationListener() {
    @Override
    public void onStarted(Operation op) {
      forward(l -> l.onStarted(op));
    }

    @Override
    public void onFinished(Operation op) {
      forward(l -> l.onFinished(op));
    }

    @Override
    public void onRemoved(Operation op) {
      forward(l -> l.onRemoved(op));
    }

    @Override
    public void onCleared() {
      forward(OperationListener::onCleared);
    }
  };

  public OperationModel(Consumer<Operation> canceller) {
    this.canceller = canceller;
    Jobs.getInstance().addListener(relay);
  }

  /**
   * The view is refreshed before the listeners hear of the event, so they read the updated list.
   */
  private void forward(Consumer<OperationListener> event) {
    // A disposed view is skipped because SWT refuses calls on disposed widgets.
    if (view != null && !view.isDisposed()) {
      view.refresh();
    }
    // Iterates over a copy, so a listener may add listeners during delivery without a
    // ConcurrentModificationException.
    new ArrayList<>(listeners).forEach(event);
  }

  public void addListener(OperationListener listener) {
    listeners.add(listener);
  }

  /** Shows the operations in the view; the model stops listening once the view is gone. */
  public void attachView(OperationTreeView view) {
    this.view = view;
    view.addDisposeListener(e -> Jobs.getInstance().removeListener(relay));
    view.refresh();
  }

  public List<Operation> getOperations() {
    return Jobs.getInstance().getOperations();
  }

  public void cancel(Operation op) {
    canceller.accept(op);
  }

  public void remove(Operation op) {
    Jobs.getInstance().remove(op);
  }

  public void removeFinished() {
    Jobs.getInstance().removeFinished();
  }
}
