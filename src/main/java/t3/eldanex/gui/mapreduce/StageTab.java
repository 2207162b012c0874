package t3.eldanex.gui.mapreduce;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.editor.text.TextEditor;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * A stage tab of the map-reduce editor: an editor bound to a setting, and for optional stages a
 * "use" checkbox. Its state and bound settings are saved to, and restored from, its settings task.
 */
public abstract class StageTab extends Composite implements TaskInstance {
    final MapReduceEditor owner;
    final CTabItem tabItem;
    /** The control that takes the focus when the tab is shown. */
    Control defaultControl;
    /** Whether the stage takes part in the job. */
    boolean useScope = true;
    private Button useCheckbox;
    /**
     * Kept in bind order, so settings are saved and restored in that order.
     */
    private final Map<String, TextEditor> settings = new LinkedHashMap<>();

    protected StageTab(MapReduceEditor owner) {
        super(owner.tabFolder, SWT.NONE);
        this.owner = owner;
        setLayout(new GridLayout(1, false));
        // Inserted right after the stage tabs made so far, ahead of any other tab already in the
        // folder.
        tabItem = new CTabItem(owner.tabFolder, SWT.NONE, owner.stageTabs().size());
        // This runs before the subclass constructor, so getTabName must not depend on subclass
        // fields.
        tabItem.setText(getTabName());
        tabItem.setControl(this);
    }

    public abstract String getTabName();

    /** Puts the stage's parameters in the map; gives the errors that keep it from doing so. */
    protected abstract List collectParams(Map params);

    public abstract SerializableTask createConfig();

    public void onSelectionChanged(boolean visible) {
        if (visible) {
            owner.refresh();
        }
    }

    /** Registers a newly built tab with its editor. */
    void initialize() {
        init();
    }

    void init() {
        TaskInstance.register(this, new TaskLoadContext("owner", owner));
    }

    boolean isPreviewMode() {
        MapInputSampler sampler = (MapInputSampler) owner.find(MapInputSampler.class);
        // An editor with no sampler counts as not previewing.
        return sampler != null && sampler.isPreviewMode();
    }

    protected TextEditor createEditor(Composite parent) {
        TextEditor editor = new TextEditor(parent);
        // The editor made last takes the focus when the tab is shown.
        defaultControl = editor.getViewer().getControl();
        return editor;
    }

    protected void addUseCheckbox(Composite parent, String text) {
        useCheckbox = new Button(parent, SWT.CHECK);
        useCheckbox.setText(text);
        useCheckbox.setSelection(useScope);
        useCheckbox.addSelectionListener(new StagesSelectionListener(this));
        // Keeps useScope in step with the box when the user clicks it.
        useCheckbox.addListener(SWT.Selection, e -> useScope = useCheckbox.getSelection());
    }

    protected void setUseChecked(boolean checked) {
        useScope = checked;
        // A tab without a checkbox only keeps the flag.
        if (useCheckbox != null) {
            useCheckbox.setSelection(checked);
        }
    }

    /** The editor's text is the setting of the given name. */
    protected void bindSetting(TextEditor editor, String name) {
        settings.put(name, editor);
    }

    protected void saveState(SerializableTask state) {
        state.getProperties().put("use", useScope);
    }

    protected void saveSettings(SerializableTask state) {
        settings.forEach((name, editor) -> state.getProperties().put(name, editor.getText()));
    }

    /** Applies the saved settings, then the saved state. */
    protected void restore(SerializableTask state) {
        Map<String, Object> saved = state.getProperties();
        // Settings go first. Setting a scope's text switches the scope on through its document
        // listener, and the saved "use" flag applied after it wins.
        settings.forEach((name, editor) -> {
            // A missing or non-text value leaves the editor's text as it is.
            if (saved.get(name) instanceof String text) {
                editor.setText(text);
            }
        });
        // A missing flag leaves the current one.
        if (saved.get("use") instanceof Boolean use) {
            setUseChecked(use);
        }
    }
}
