/*
 * Provides the stage tab for the job-wide scope text, which starts with its "Use scope" checkbox
 * unchecked. Lookup through open, construction, validation and state saving follow the same
 * pattern as the function tabs. The text is validated by owner.validator.checkScope and passed
 * under the key "scope". Unlike those tabs it does not implement SampleableTab, so selecting it in
 * the editor's tab folder triggers no sampling. When shown, it focuses its editor only in preview
 * mode.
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
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * UI for the job-global scope parameters.
 */

public final class ScopeTab extends StageTab {
    protected TextEditor scopeEditor;
    private static final String TAB_TYPE = "ScopeTab";

    public static ScopeTab open(MapReduceEditor owner) {
        ScopeTab scopeTab = (ScopeTab) TaskInstance.find(ScopeTab.class, new TaskLoadContext(
                "owner", owner));

        if (scopeTab == null) {
            scopeTab = new ScopeTab(owner);
            scopeTab.initialize();
        }

        return scopeTab;
    }

    public ScopeTab(MapReduceEditor owner) {
        super(owner);
        createContent(this);
        // This runs after createContent, so false is the value the field holds when construction
        // ends.
        this.useScope = false;
        this.tabItem.setToolTipText("Set a global scope for all functions");
    }

    ScopeTab(ScopeTabSettings state, TaskLoadContext ctx) {
        // init() and restore(state) run only after the public constructor has built the editor and
        // loaded the template.
        this((MapReduceEditor) ctx.get("owner"));
        init();
        restore(state);
    }

    @Override
    public String getTabName() {
        return "Global scope";
    }

    protected void createContent(Composite tabPanel) {
        Composite toolRow =
                new Composite(tabPanel, SWT.NONE);
        toolRow.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
        toolRow.setLayout(LayoutBuilderFactory.newLayout().columns(4).spacing(5, 5).build());

        Label message = new Label(toolRow, SWT.NONE);
        message.setText("Set scope parameter:");

        DisplayProvider.addInfoLink(toolRow, TextUtils.readResource(MapReduceEditor.class,
                "/t3/eldanex/infotext/scope_info.txt"));

        addUseCheckbox(toolRow, "Use scope");
        // The checkbox is unchecked right after it is added, so a new scope tab starts with scope
        // turned off.
        setUseChecked(false);

        DisplayProvider.addSeparator(tabPanel);

        scopeEditor = createEditor(tabPanel);
        scopeEditor.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        // The template goes in through setScopeText, so updateScope runs for it as well.
        setScopeText(TextUtils.readResource(MapReduceEditor.class, "/t3/eldanex/infotext/scope_template.txt"));
        // The document listener is attached only after the template text is set, so loading the
        // template does not notify ScopeDocumentListener.
        scopeEditor.getDocument().addDocumentListener(new ScopeDocumentListener(this));
        scopeEditor.addFocusListener(new PanelFocusListener(this));
        bindSetting(scopeEditor, "scopeJson");
    }

    @Override
    protected List collectParams(Map params) {
        List errors = new ArrayList(1);
        // A null result means the scope text is valid and goes into params as "scope". A message
        // "x" becomes the error "[Global scope] x".
        String scope = owner.validator.checkScope(scopeEditor.getText());

        if (scope == null) {
            params.put("scope", scopeEditor.getText());
        } else {
            errors.add("[" + getTabName() + "] " + scope);
        }

        return errors;
    }

    public void updateScope() {
        StringBuilder scopeHtml = new StringBuilder();
        final String scope = scopeEditor.getText().trim();

        if (!scope.isEmpty()) {
            scopeHtml.append(scope);
        }
    }

    public void setScopeText(String text) {
        scopeEditor.setText(text);
        updateScope();
    }

    @Override
    public void onSelectionChanged(boolean visible) {
        super.onSelectionChanged(visible);

        if (visible) {
            // In preview mode the scope editor takes focus; otherwise focus goes to the base
            // class's defaultControl.
            if (isPreviewMode()) {
                scopeEditor.getViewer().getControl().setFocus();
            } else {
                defaultControl.setFocus();
            }
        }
    }

    public static String getSubordinateStateKey() {
        return "scopeTab";
    }

    public final ScopeTabSettings createState() {
        // Tab state and bound settings go into the same ScopeTabSettings node.
        ScopeTabSettings node = new ScopeTabSettings();
        saveState(node);
        saveSettings(node);
        return node;
    }

    @Override
    public SerializableTask createConfig() {
        return createState();
    }
}
