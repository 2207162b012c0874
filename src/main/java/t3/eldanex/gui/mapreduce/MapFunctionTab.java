/*
 * Provides the stage tab where the user edits the map() function text, and ties that text into
 * validation, sampling and saved state. open returns the tab already registered for an owner, or
 * builds and initializes a new one. The public constructor lays out a toolbar row, a separator and
 * an editor preloaded with a template. collectParams validates the text through owner.validator
 * and adds it under "map", the sampling methods log usage and then hand off to the MapInputSampler
 * or to owner.runSample, and createState packs everything into a MapFunctionState for
 * serialization.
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
 * Exposes the user-specified map function.
 */

public final class MapFunctionTab extends StageTab implements SampleableTab {
    protected TextEditor mapEditor;
    private static final String TAB_TYPE = "MapFunctionTab";

    public static MapFunctionTab open(MapReduceEditor owner) {
        // A tab already found for this owner is returned as it is; only a freshly built tab gets
        // initialize().
        MapFunctionTab mapFunctionTab = (MapFunctionTab) TaskInstance.find(MapFunctionTab.class, new TaskLoadContext("owner", owner));

        if (mapFunctionTab == null) {
            mapFunctionTab = new MapFunctionTab(owner);
            mapFunctionTab.initialize();
        }

        return mapFunctionTab;
    }

    public MapFunctionTab(MapReduceEditor owner) {
        super(owner);
        this.tabItem.setToolTipText("Set the map() function");
        createContent(this);
    }

    /**
     * Restore path: applies the saved state over the template text, as the reduce and scope tabs
     * do.
     */
    MapFunctionTab(MapFunctionState state, TaskLoadContext ctx) {
        // The whole public constructor runs first, so the editor and its template text exist
        // before init() and restore(state) are called.
        this((MapReduceEditor) ctx.get("owner"));
        init();
        restore(state);
    }

    @Override
    public String getTabName() {
        return "map()";
    }

    protected void createContent(Composite tabPanel) {
        // Toolbar
        Composite toolRow = new Composite(tabPanel, SWT.NONE);
        toolRow.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
        toolRow.setLayout(LayoutBuilderFactory.newLayout().columns(2).spacing(5, 5).build());

        Label message = new Label(toolRow, SWT.NONE);
        message.setText("map() function:");

        DisplayProvider.addInfoLink(toolRow, TextUtils.readResource(MapReduceEditor.class,
                "/t3/eldanex/infotext/map_function_info.txt"));

        // Separator bar below the toolbar line
        DisplayProvider.addSeparator(tabPanel);

        // Editor body
        mapEditor = createEditor(tabPanel);
        mapEditor.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        mapEditor.setText(TextUtils.readResource(MapReduceEditor.class, "/t3/eldanex/infotext/map_function_template.txt"));
        mapEditor.addFocusListener(new PanelFocusListener(this));
        bindSetting(mapEditor, "mapFunction");
    }

    @Override
    protected List collectParams(Map params) {
        // At most one error is ever added, hence the initial capacity of one.
        List errors = new ArrayList(1);
        // The validator signals success by returning null and failure by returning a message. A
        // message "x" becomes the entry "[map()] x", and the text is then left out of params.
        String map = owner.validator.checkMap(mapEditor.getText());

        if (map == null) {
            params.put("map", mapEditor.getText());
        } else {
            errors.add("[" + getTabName() + "] " + map);
        }

        return errors;
    }

    @Override
    public void sampleInput() {
        UsageLogger.INSTANCE.logExecutedInputToStageInMapReduceScreen("MAP", owner.retainTabs, SessionManager.getInstance().getCurrentSession().toString());
        // The sampler is looked up from the owner on each call. In preview mode this calls the
        // sampler's sampleOutput, otherwise its sampleInput.
        MapInputSampler sampler = (MapInputSampler) owner.find(MapInputSampler.class);

        if (sampler.isPreviewMode()) {
            sampler.sampleOutput();
        } else {
            sampler.sampleInput();
        }
    }

    @Override
    public void sampleOutput() {
        UsageLogger.INSTANCE.logExecutedOutputFromStageInMapReduceScreen("MAP", owner.retainTabs, SessionManager.getInstance().getCurrentSession().toString());
        // Output sampling goes straight to owner.runSample with a true flag, whereas the reduce
        // tab's output sampling calls runPreview.
        owner.runSample("map() sample output", true);
    }

    @Override
    public String getOutputHelp() {
        // The limit is read from the owner on each call, so the text follows the current setting;
        // with a limit of 50 it ends "with a limit of 50".
        return "Sample the output of the map() function per document input.\n\nA custom map-reduce job will be submitted to the server with a limit of " + owner.getSampleLimit();
    }

    @Override
    public String getInputHelp() {
        MapInputSampler sampler = (MapInputSampler) owner.find(MapInputSampler.class);

        // There are three cases: with no sampler the interface's default help is used, in preview
        // mode a fixed text is shown, and otherwise the sampler's own help is returned.
        if (sampler == null) {
            return SampleableTab.super.getInputHelp();
        } else {
            if (sampler.isPreviewMode()) {
                return "Show the documents that will be processed by the map function";
            } else {
                return sampler.getInputHelp();
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean visible) {
        super.onSelectionChanged(visible);

        if (visible) {
            // Focus moves to the viewer's underlying control only when the tab becomes visible;
            // hiding the tab changes no focus here.
            mapEditor.getViewer().getControl().setFocus();
        }
    }

    /**
     * Fixed key under which this tab's state is named; the reduce and scope tabs each return their
     * own key.
     */
    public static String getSubordinateStateKey() {
        return "mapFunctionTab";
    }

    /**
     * Saves both the tab state and the bound settings.
     */
    public final MapFunctionState createState() {
        MapFunctionState state = new MapFunctionState();
        saveState(state);
        saveSettings(state);
        return state;
    }

    @Override
    public SerializableTask createConfig() {
        // Serialization goes through createState, so the config and an explicit state snapshot are
        // built the same way.
        return createState();
    }
}
