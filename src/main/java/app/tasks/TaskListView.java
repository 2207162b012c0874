/*
 * Shows the task registry as a tree under a single root node and keeps it in step with the
 * registry by refreshing whenever the registry reports a change. The context menu, double-click
 * and drag and drop all act on the current selection. Single-node actions get that node from
 * selectedTask, and new folders go where targetFolder points. Changes go through the registry
 * (add, save, remove), and each of these notifies the listener registered here, so the view never
 * refreshes itself after an edit. A drag parks its tasks in draggedTasks, and the drop hands them
 * to moveTo.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import t3.tasks.ui.JobType;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.swt.DisplayProvider;

/**
 * The task list of the main window: the root "Local resources", its folders and the saved tasks,
 * with a context menu to create, rename, delete, duplicate, open, run and schedule them, and drag
 * and drop of tasks into folders.
 */
public class TaskListView extends Composite {
	final TreeViewer viewer;
	/** The tasks being dragged, parked by {@link ListDragSourceAdapter} until the drop. */
	List draggedTasks;
	private final TaskRegistry registry = TaskRegistry.getInstance();
	private final TaskLabelProvider labels = new TaskLabelProvider();

	public TaskListView(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		viewer = new TreeViewer(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				// The input is ignored: the tree always has the registry's root as its one
				// top-level element.
				return new Object[] { registry.getRoot() };
			}

			@Override
			public Object[] getChildren(Object element) {
				// The registry lists folders first and then the rest by name, ignoring case, so
				// the tree shows them in that order.
				return registry.getChildren((BaseTask) element).toArray();
			}

			@Override
			public Object getParent(Object element) {
				// Top-level nodes have no parent, so the root is reported as their parent, letting
				// the viewer reveal and expand them; the root itself stays parentless.
				BaseTask parent = ((BaseTask) element).getParent();
				return parent == null && element != registry.getRoot() ? registry.getRoot() : parent;
			}

			@Override
			public boolean hasChildren(Object element) {
				// Only containers that actually hold nodes get an expand arrow, so an empty folder
				// looks like a leaf; the child list is rebuilt for each call.
				return ((BaseTask) element).isContainer() && getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(labels);
		ColumnViewerToolTipSupport.enableFor(viewer);
		viewer.setInput(registry);
		// Opens the root so the top-level folders and tasks are visible at start.
		viewer.expandToLevel(2);
		viewer.addDoubleClickListener(event -> open());

		Transfer[] transfers = { TextTransfer.getInstance() };
		// The drag carries text only as a transfer type; the dragged nodes themselves travel
		// through draggedTasks, which the drop below reads.
		viewer.addDragSupport(DND.DROP_MOVE, transfers, new ListDragSourceAdapter(this));
		viewer.addDropSupport(DND.DROP_MOVE, transfers, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// A drop on empty space, with no item under the pointer, targets the root.
				BaseTask target = event.item == null ? registry.getRoot() : (BaseTask) event.item.getData();
				if (draggedTasks != null) {
					// Dropping onto a task moves the tasks into that task's folder; for a
					// top-level task this is null, which moveTo also treats as the top.
					moveTo(draggedTasks, target.isContainer() ? target : target.getParent());
				}
			}
		});

		Menu menu = DisplayProvider.createContextMenu(viewer.getControl());
		addItem(menu, "New Task...", () -> MainWindow.getInstance().newTask());
		addItem(menu, "New Folder...", this::newFolder);
		new MenuItem(menu, SWT.SEPARATOR);
		addItem(menu, "Open", this::open);
		addItem(menu, "Run", this::run);
		addItem(menu, "Schedule...", this::schedule);
		new MenuItem(menu, SWT.SEPARATOR);
		addItem(menu, "Rename...", this::rename);
		addItem(menu, "Duplicate", () -> {
			if (FeatureChecker.checkFeature(getShell(), FeatureFlag.TASKS)) {
				duplicate();
			}
		});
		addItem(menu, "Delete", this::delete);

		// The one Runnable instance is kept so the dispose listener removes exactly the object
		// that was added.
		Runnable refresher = this::refresh;
		registry.addListener(refresher);
		addDisposeListener(event -> registry.removeListener(refresher));
	}

	private static void addItem(Menu menu, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, event -> action.run());
	}

	void refresh() {
		// Registry changes can arrive after the tree's control is gone, so the refresh is skipped
		// then.
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	/** The selected nodes, the root left out. */
	public List getSelectedTasks() {
		List<BaseTask> result = new ArrayList<>();
		for (Object element : ((IStructuredSelection) viewer.getSelection()).toList()) {
			// The root is never part of the result, so rename, delete, duplicate and move never
			// act on it.
			if (!((BaseTask) element).isLocalRoot()) {
				result.add((BaseTask) element);
			}
		}
		return result;
	}

	private BaseTask selectedTask() {
		List<BaseTask> selection = getSelectedTasks();
		// Single-node actions need exactly one non-root node; selecting the root together with one
		// task still counts as that task.
		return selection.size() == 1 ? selection.get(0) : null;
	}

	/** The folder a new element goes to: the selected folder, or the selected task's. */
	private BaseTask targetFolder() {
		// The first selected element is used even if it is the root; the root is a container, so
		// it is returned as is.
		Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (element == null) {
			return registry.getRoot();
		}
		BaseTask task = (BaseTask) element;
		BaseTask folder = task.isContainer() ? task : task.getParent();
		return folder == null ? registry.getRoot() : folder;
	}

	public Image getTaskImage(BaseTask task) {
		return labels.getImage(task);
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	void newFolder() {
		BaseTask parent = targetFolder();
		// The root maps to a null parent id, which is how the registry stores top-level nodes.
		UUID parentId = parent.isLocalRoot() ? null : parent.getId();
		InputDialog dialog = new InputDialog(getShell(), "New Folder", "Please enter the name of the new folder", "",
				TaskActions.parentNameValidator(parentId));
		if (dialog.open() == Window.OK) {
			FolderNode folder = new FolderNode(dialog.getValue().trim());
			registry.add(folder, parent);
			// Level 0 only scrolls to and reveals the new folder without expanding it.
			viewer.expandToLevel(folder, 0);
		}
	}

	void rename() {
		BaseTask task = selectedTask();
		if (task == null) {
			return;
		}
		String name = TaskActions.promptRename(task, getShell());
		if (name != null) {
			// The trimmed name is set before stamping and saving; the save notifies the listeners,
			// which refreshes the tree.
			task.setName(name.trim());
			TaskActions.stampTasks(task.getId());
			registry.save(task);
		}
	}

	void delete() {
		List<BaseTask> selection = getSelectedTasks();
		if (TaskActions.confirmDelete(selection, getShell())) {
			selection.forEach(registry::remove);
		}
	}

	void duplicate() {
		for (BaseTask task : (List<BaseTask>) getSelectedTasks()) {
			// A task whose copy is null is left out of the duplication.
			BaseTask copy = task.copy();
			if (copy == null) {
				continue;
			}
			String name = task.getName() + " (copy)";
			// A non-null result from isValid is a rejection, so names are tried in turn; for
			// "Load", if "Load (copy)" and "Load (copy 2)" are taken, the copy becomes "Load (copy
			// 3)".
			for (int i = 2; TaskActions.parentNameValidator(task.getParentId()).isValid(name) != null; i++) {
				name = task.getName() + " (copy " + i + ")";
			}
			copy.setName(name);
			// The copy goes into the original's folder, and each add saves it and refreshes the
			// tree.
			registry.add(copy, task.getParent());
		}
	}

	/** Opens the task in its editor; a folder opens or closes. */
	void open() {
		BaseTask task = selectedTask();
		if (task == null) {
			return;
		}
		if (task.isContainer()) {
			// A folder toggles between open and closed instead of opening an editor.
			viewer.setExpandedState(task, !viewer.getExpandedState(task));
		} else if (!task.isLoaded()) {
			// A task that is not loaded can only show its details.
			task.showDetails(getShell());
		} else {
			task.accept(null);
		}
	}

	void run() {
		BaseTask task = selectedTask();
		if (task != null && !task.isContainer() && task.isLoaded() && task.confirmExecution(getShell())) {
			// Runs only a single loaded task after the user confirms; the scheduler passes false
			// for its background runs.
			task.applyState(true);
		}
	}

	void schedule() {
		BaseTask task = selectedTask();
		// Scheduling also needs the scheduling feature and a confirmation before the schedule
		// prompt appears.
		if (task != null && !task.isContainer() && task.isLoaded() && FeatureChecker.checkFeature(getShell(), FeatureFlag.TASK_SCHEDULING)
				&& task.confirmScheduling(getShell())) {
			TaskScheduler.promptSchedule(getShell(), task);
		}
	}

	/** Puts the tasks in the folder and stamps them; a folder never goes into itself or below. */
	void moveTo(List<BaseTask> tasks, BaseTask folder) {
		List<UUID> moved = new ArrayList<>();
		for (BaseTask task : tasks) {
			// A node is skipped when the target is the node itself or lies beneath it; moving
			// folder A into its subfolder B walks B, then A, finds A, and leaves A where it is.
			if (!isWithin(folder, task)) {
				task.setParentId(folder == null || folder.isLocalRoot() ? null : folder.getId());
				moved.add(task.getId());
			}
		}
		TaskActions.stampTasks(moved.toArray(new UUID[0]));
		// Each moved node is saved as the registry holds it under its id, and each save refreshes
		// the tree.
		moved.forEach(id -> registry.save(registry.get(id)));
		if (folder != null) {
			viewer.expandToLevel(folder, 1);
		}
	}

	private static boolean isWithin(BaseTask folder, BaseTask task) {
		// Walks up from the target through its parents until a node has none.
		for (BaseTask node = folder; node != null; node = node.getParent()) {
			if (node == task) {
				return true;
			}
		}
		return false;
	}

	/** Asks for one of the saved tasks of the kind; null when cancelled. */
	public BaseTask pickTask(Shell shell, JobType type) {
		// A one-element array lets the selection listener hand the pick back out of the dialog.
		BaseTask[] picked = new BaseTask[1];
		Dialog dialog = new Dialog(shell) {
			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText("Load Task");
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				TableViewer list = new TableViewer(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
				list.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				list.setContentProvider(ArrayContentProvider.getInstance());
				list.setLabelProvider(new ImageLabelProvider(TaskListView.this));
				// Only tasks of the requested job type are offered; folders and the root are not
				// listed.
				list.setInput(registry.getTasks().stream().filter(t -> t.getTaskType() == type).toArray());
				list.addSelectionChangedListener(
						event -> picked[0] = (BaseTask) event.getStructuredSelection().getFirstElement());
				return area;
			}
		};
		// OK with nothing selected also gives null.
		return dialog.open() == Window.OK ? picked[0] : null;
	}
}
