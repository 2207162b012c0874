/*
 * Builds a tool bar of task commands in a fixed order: caller-supplied leading entries, then
 * open/load/save items gated by the TASKS feature, an optional schedule item, the run item with an
 * optional run-selection item, and finally trailing entries. Leading and trailing entries are
 * stored by their text in a ToolItemRegistry, so getItem can look them up and setItemsEnabled can
 * switch them together with save, save-as and run. When open-from-disk is on, a pop-up menu with
 * two save commands is attached, and it is disposed together with this composite. Runnable change
 * listeners are kept in a list and called through fireChanged.
 */
package t3.tasks.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.gui.TextMenuItem;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.help.HelpTooltips;
import t3.utils.help.HelpTopic;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.tabs.WidgetFactory;

public class TaskToolBar extends Composite {
    /**
     * Raw list of Runnable change listeners. It allows duplicates, and remove takes out only the
     * first equal entry.
     */
    private final List listeners;
    private ToolBar toolBar;
    private ToolItem loadItem;
    private ToolItem openItem;
    /**
     * Null when the TASKS feature is off, so code that uses it must check for null.
     */
    ToolItem saveItem;
    private ToolItem saveAsItem;
    private ToolItem runItem;
    private ToolItem scheduleItem;
    /**
     * Holds only the leading and trailing entries, keyed by their text.
     */
    private ToolItemRegistry items;
    /**
     * Null unless both the TASKS feature and openFromDisk are on.
     */
    Menu menu;
    final TaskContext context;

    public TaskToolBar(Composite parent, int style, TaskContext context, boolean showLoad, String runName,
                boolean showRunSelection, String runSelectionName, List leading, List trailing, boolean openFromDisk, boolean schedule) {
        super(parent, style);
        listeners = new ArrayList();
        this.context = context;
        // Created before createItems because the entry loops write into it.
        items = new ToolItemRegistry(this);
        setLayout(GridLayoutBuilder.fillLayout().build());
        createItems(showLoad, runName, showRunSelection, runSelectionName, leading, trailing, openFromDisk, schedule);
    }

    private void createItems(boolean showLoad, String runName, boolean showRunSelection, String runSelectionName, List leading, List trailing, boolean openFromDisk, boolean schedule) {
        toolBar = (ToolBar) WidgetFactory.TOOL_BAR.create(this);
        toolBar.setLayoutData(GridDataBuilderFactory.newFillData().build());

        for(Iterator iterator = leading.iterator(); iterator.hasNext(); ) {
            ToolEntry entry = (ToolEntry)iterator.next();
            // A separator entry creates no button and is not registered.
            if (entry.separator) {
                DisplayProvider.addSeparator(toolBar);
            } else {
                ToolItem item = new ToolItem(toolBar, SWT.PUSH);
                item.setText(entry.text);
                item.setImage(entry.image);
                item.addSelectionListener(new ToolEntryListener(this, entry));
                // Keyed by text: if two entries share the same text, the later one replaces the
                // earlier in the registry. The earlier item stays on the bar, but getItem and
                // setItemsEnabled can no longer reach it.
                items.put(item.getText(), item);
            }
        }

        // When this feature is off, openItem, loadItem, saveItem and saveAsItem all stay null.
        if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
            if (openFromDisk) {
                openItem = new ToolItem(toolBar, SWT.PUSH);
                openItem.setImage(IconProvider.getImage(IconId.Open));
                openItem.setText("Open from disk");
                openItem.setToolTipText("Opens and loads a configuration from disk");
                openItem.addSelectionListener(new OpenFromDiskListener(this));
                // The menu's parent is the shell, not this composite, so the dispose listener
                // below is what releases it together with the tool bar.
                menu = new Menu(this.getShell(), SWT.POP_UP);
                addDisposeListener(event -> menu.dispose());
                DisplayProvider.attachMenu(this, menu);
                TextMenuItem saveTask = new TextMenuItem(menu, SWT.PUSH);
                saveTask.setText("Save task");
                saveTask.addSelectionListener(new SaveTaskMenuListener(this));
                TextMenuItem saveDisk = new TextMenuItem(menu, SWT.PUSH);
                saveDisk.setText("Save to disk");
                saveDisk.addSelectionListener(new SaveToDiskListener(this));
            }

            if (showLoad) {
                loadItem = new ToolItem(toolBar, SWT.PUSH);
                loadItem.setImage(IconProvider.getImage(IconId.OpenTask));
                loadItem.setText("Load task");
                loadItem.addSelectionListener(new LoadTaskListener(this));
                HelpTooltips.setHelp(loadItem, "Load a previously saved Task", HelpTopic.MAIN_MENU_TASK_LOAD_TASK);
            }
            // The save item uses the drop-down style only when openFromDisk is on, which is the
            // same condition that creates the save menu.
            int flag = openFromDisk ? SWT.DROP_DOWN : SWT.PUSH;
            saveItem = new ToolItem(toolBar, flag);
            saveItem.setImage(IconProvider.getImage(IconId.SaveAsTask));
            saveItem.setText("Save task");
            saveItem.addSelectionListener(new SaveTaskListener(this));
            HelpTooltips.setHelp(saveItem, "Save the current configuration as a Task to be executed later", HelpTopic.MAIN_MENU_TASK_SAVE_TASK);
            saveAsItem = new ToolItem(toolBar, SWT.PUSH);
            saveAsItem.setImage(IconProvider.getImage(IconId.SaveAsTask));
            saveAsItem.setText("Save task as");
            saveAsItem.addSelectionListener(new SaveTaskAsListener(this));
            HelpTooltips.setHelp(saveAsItem, "Save the current configuration as...", HelpTopic.MAIN_MENU_TASK_SAVE_TASK_AS);

            DisplayProvider.addSeparator(toolBar);
        }

        // The schedule button is not kept in the registry, so setItemsEnabled never touches it.
        if(schedule && FeatureChecker.hasFeature(FeatureFlag.TASK_SCHEDULING)) {
            scheduleItem = new ToolItem(toolBar, SWT.PUSH);
            scheduleItem.setImage(IconProvider.getImage(IconId.TasksSchedule));
            scheduleItem.setText("Schedule");
            scheduleItem.setToolTipText("Schedule the current task configuration");
            scheduleItem.addSelectionListener(new ScheduleListener(this));

            DisplayProvider.addSeparator(toolBar);
        }

        // The run item is always created, whatever the flags, so setItemsEnabled uses it without a
        // null check.
        runItem = new ToolItem(toolBar, SWT.PUSH);
        runItem.setImage(IconProvider.getImage(IconId.Run));
        runItem.setToolTipText(runName);
        runItem.setText(runName);
        runItem.addSelectionListener(new RunListener(this, runName));
        if (showRunSelection) {
            // The run-selection item is kept in neither a field nor the registry, so
            // setItemsEnabled never changes it.
            ToolItem item = new ToolItem(toolBar, SWT.PUSH);
            item.setImage(IconProvider.getImage(IconId.RunSelection));
            item.setToolTipText(runSelectionName);
            item.setText(runSelectionName);
            item.addSelectionListener(new RunSelectionListener(this, runSelectionName));
        }

        // Trailing entries follow the same rules as leading ones, so a name can clash across both
        // lists.
        for(Iterator iterator = trailing.iterator(); iterator.hasNext(); ) {
            ToolEntry entry = (ToolEntry)iterator.next();
            if (entry.separator) {
                DisplayProvider.addSeparator(toolBar);
            } else {
                ToolItem item = new ToolItem(toolBar, SWT.PUSH);
                item.setText(entry.text);
                item.setImage(entry.image);
                item.addSelectionListener(new ToolEntryListener(this, entry));
                items.put(item.getText(), item);
            }
        }

    }

    /**
     * Returns null for a name that is not registered, including the built-in load, save and run
     * items.
     */
    public ToolItem getItem(String name) {
        return items.get(name);
    }

    public void setItemsEnabled(boolean enabled) {
        // Guards against items that are null because a feature is off, and against items already
        // disposed.
        if (!DisplayProvider.isNullOrDisposed(saveItem)) {
            saveItem.setEnabled(enabled);
        }

        if (!DisplayProvider.isNullOrDisposed(saveAsItem)) {
            saveAsItem.setEnabled(enabled);
        }

        runItem.setEnabled(enabled);
        // Covers only registered entries; the load, open, schedule and run-selection items keep
        // their current state.
        items.forEach(item -> item.setEnabled(enabled));
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        // iterates over a copy of the listener list
        Runnable listener;
        // The update clause runs each listener after the body has assigned it. Working on a
        // snapshot lets a listener add or remove listeners while the loop is running.
        for(Iterator iterator = (new ArrayList(listeners)).iterator(); iterator.hasNext(); listener.run()) {
            listener = (Runnable)iterator.next();
        }

    }

    public ToolBar getToolBar() {
        return toolBar;
    }
}
