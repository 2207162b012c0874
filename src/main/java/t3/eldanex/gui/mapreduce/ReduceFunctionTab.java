/*
 * Provides the stage tab where the user edits the reduce(key, values) function, with a "Use
 * reduce" checkbox on its toolbar row. Lookup, construction, validation and state saving follow
 * the same steps as the map tab. open reuses a tab registered for the owner, collectParams checks
 * the text with owner.validator and adds it under "reduce", and createState builds a
 * ReduceFunctionState. Both sampling methods log usage and then call the owner directly: runSample
 * for input and runPreview for output, each with a false flag.
 */
package t3.eldanex.gui.mapreduce;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.TextUtils;
import t3.utils.editor.text.TextEditor;
import t3.utils.session.SessionManager;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;
import t3.utils.analytics.UsageLogger;

/**
 * UI for a reduce-by-key job stage.
 */

public final class ReduceFunctionTab extends StageTab implements SampleableTab {
    protected TextEditor reduceEditor;
    private static final String TAB_TYPE = "ReduceFunctionTab";

    public static ReduceFunctionTab open(MapReduceEditor owner) {
        // A tab already registered for this owner is returned unchanged; only a newly constructed
        // tab is initialized.
        ReduceFunctionTab reduceFunctionTab = (ReduceFunctionTab) TaskInstance.find(ReduceFunctionTab.class, new TaskLoadContext(
                "owner", owner));

        if (reduceFunctionTab == null) {
            reduceFunctionTab = new ReduceFunctionTab(owner);
            reduceFunctionTab.initialize();
        }

        return reduceFunctionTab;
    }

    public ReduceFunctionTab(MapReduceEditor owner) {
        super(owner);
        this.tabItem.setToolTipText("Set the reduce(key, values) function");
        createContent(this);
    }

    ReduceFunctionTab(ReduceFunctionState state, TaskLoadContext ctx) {
        // The public constructor builds the editor with its template first, so init() and
        // restore(state) then apply the saved values over it.
        this((MapReduceEditor) ctx.get("owner"));
        init();
        restore(state);
    }

    @Override
    public String getTabName() {
        return "reduce()";
    }

    protected void createContent(Composite tabPanel) {
        Composite toolRow =
                new Composite(tabPanel, SWT.NONE);
        toolRow.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
        toolRow.setLayout(LayoutBuilderFactory.newLayout().columns(4).spacing(5, 5).build());

        Label message = new Label(toolRow, SWT.NONE);
        message.setText("reduce(key, values) function:");

        DisplayProvider.addInfoLink(toolRow, TextUtils.readResource(MapReduceEditor.class,
                "/t3/eldanex/infotext/reduce_function_info.txt"));

        // The checkbox is added through the base class; unlike the scope tab, its checked state is
        // not forced here.
        addUseCheckbox(toolRow, "Use reduce");

        DisplayProvider.addSeparator(tabPanel);

        reduceEditor = createEditor(tabPanel);
        reduceEditor.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        reduceEditor.setText(TextUtils.readResource(MapReduceEditor.class, "/t3/eldanex/infotext/reduce_function_template.txt"));
        // Focus in the editor is reported through ReduceFocusListener, which sets the stages as
        // focused just as PanelFocusListener does in the other tabs.
        reduceEditor.addFocusListener(new ReduceFocusListener(this));
        bindSetting(reduceEditor, "reduceFunction");
    }

    @Override
    protected List collectParams(Map params) {
        List errors = new ArrayList(1);
        // A null result from the validator means the text is valid and is added under "reduce". A
        // message "x" instead yields the single error "[reduce()] x", and no parameter is added.
        String reduce = owner.validator.checkReduce(reduceEditor.getText());

        if (reduce == null) {
            params.put("reduce", reduceEditor.getText());
        } else {
            errors.add("[" + getTabName() + "] " + reduce);
        }

        return errors;
    }

    @Override
    public void sampleInput() {
        UsageLogger.INSTANCE.logExecutedInputToStageInMapReduceScreen("REDUCE", owner.
                retainTabs, SessionManager.getInstance().getCurrentSession().toString());
        // Input sampling calls owner.runSample directly; unlike the map tab, no MapInputSampler is
        // involved.
        owner.runSample("reduce() sample input", false);
    }

    @Override
    public void sampleOutput() {
        UsageLogger.INSTANCE.logExecutedOutputFromStageInMapReduceScreen("REDUCE", owner.
                retainTabs, SessionManager.getInstance().getCurrentSession().toString());
        // Output sampling uses runPreview rather than runSample.
        owner.runPreview("reduce() sample output", false);
    }

    @Override
    public String getOutputHelp() {
        return "Sample the output of the reduce() function.\n\nA custom map-reduce job will be submitted to the server with a limit of " + owner.getSampleLimit();
    }

    @Override
    public String getInputHelp() {
        // Input and output help differ only in their first sentence; both append the owner's
        // current sample limit, read at call time.
        return "Sample the data fed into the reduce() function.\n\nA custom map-reduce job will be submitted to the server with a limit of " + owner.getSampleLimit();
    }

    @Override
    public void onSelectionChanged(boolean visible) {
        super.onSelectionChanged(visible);

        if (visible) {
            // Only becoming visible moves focus, to the viewer's underlying control.
            reduceEditor.getViewer().getControl().setFocus();
        }
    }

    public static String getSubordinateStateKey() {
        return "reduceFunctionTab";
    }

    /**
     * Saves both the tab state and the bound settings.
     */
    public final ReduceFunctionState createState() {
        // Tab state and bound settings are both written into this one node before it is returned.
        ReduceFunctionState node = new ReduceFunctionState();
        saveState(node);
        saveSettings(node);
        return node;
    }

    @Override
    public SerializableTask createConfig() {
        return createState();
    }
}
