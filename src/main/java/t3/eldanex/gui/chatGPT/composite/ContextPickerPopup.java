/*
 * Shows a tool-style popup shell above a host control where the user browses a tree of context
 * items, filters it, and toggles items attached. Content arrives as a ContextState through show or
 * update. refreshItems rebuilds the tree with a TreeViewer, expands matching branches and selects
 * the first selectable row. It does this at once, or through queued display steps when the loading
 * pane was on top. Key events from the tree, the filter field and the host's own handleKeyEvent
 * route to shared helpers: moveSelection, toggleSelected, clearAll and close. Listeners on the
 * host shell and display-wide filters hide the popup when clicks or focus leave it, and a dispose
 * listener removes them. User actions reach the host only through its callbacks (onToggle,
 * onClose, onFilterChanged, onClearAll).
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Builds one shell lazily and hides it on close instead of disposing it, so later show calls reuse
 * the same widgets unless disposeIfOrphaned finds that the host's shell has changed.
 */
public class ContextPickerPopup {

    /**
     * Fixed popup height in pixels, used by positionShell for both placement and size, and also
     * handed to ChipPanel.
     */
    private static final int POPUP_HEIGHT = 360;
    private static final int MIN_WIDTH = 380;
    /**
     * Starting width of the single column; fitColumn later stretches it to the tree's client width
     * when that width is over 50.
     */
    private static final int COLUMN_WIDTH = 600;
    /**
     * Lower bound for row height applied in clampItemHeight, so a row measured at 18 px is drawn
     * 22 px tall.
     */
    private static final int MIN_ROW_HEIGHT = 22;

    private final ContextHost host;

    private Shell shell;
    private Label header;
    private Label attachedLabel;
    private Composite chipsHost;
    private ToolItem clearItem;
    private Text filterText;
    private Composite bodyStack;
    private StackLayout bodyLayout;
    private Composite loadingPane;
    private t3.utils.gui.SpinnerWidget spinner;
    private Composite treePane;
    private Tree tree;
    private TreeViewer treeViewer;
    private TreeRefresher treeRefresher;
    private ChipPanel chips;

    /**
     * Created in createShell, so it stays null until the first show or showWithLoading; selectItem
     * and the fill methods rely on it being set.
     */
    TreeController treeController;

    /**
     * Maps each ContextItem shown in the tree to its TreeItem, compared by identity, so two equal
     * but distinct items get separate entries; it is cleared on every refresh and refilled by
     * pickFirstMatch.
     */
    private final Map itemsByContext = new IdentityHashMap();

    /**
     * Denominator for selectionLabel, copied from each incoming state.
     */
    private int totalCount;
    /**
     * Kept so refreshCount can redraw the label and toolbar state without a new state object.
     */
    private int attachedCount;
    /**
     * True while the popup itself sets the filter text, which stops the modify listener from
     * reporting that change to onFilterChanged.
     */
    private boolean updatingFilter;
    /**
     * Copied from the state before refreshItems runs, because expandMatching reads it while the
     * tree is filled.
     */
    private boolean expandAll;
    /** The items of the last refresh: a queued fill of older items is dropped. */
    private List latestItems;

    /**
     * Creates no widgets; the shell is built on the first show or showWithLoading.
     */
    public ContextPickerPopup(ContextHost host) {
        this.host = host;
    }

    public boolean isOpen() {
        return !t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) && shell.isVisible();
    }

    /**
     * Shows the popup with full content; does nothing if the host control or its shell is gone.
     */
    public void show(ContextState state) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control()) || t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control().getShell())) {
            return;
        }
        // May dispose and null the shell when its parent is no longer the host's shell, so the
        // next check rebuilds it under the current one.
        disposeIfOrphaned();
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell)) {
            createShell();
        }
        // The shell must exist before these setters run, since each of them silently skips
        // disposed or null widgets.
        totalCount = state.totalCount();
        // A null filter is treated as empty, so setFilterText can call equals on it.
        setFilterText(state.filterText() == null ? "" : state.filterText());
        updateCount(state.attachedCount());
        setChips(state.attachedItems());
        expandAll = state.expandAll();
        refreshItems(state.items());
        // Positioning comes after the content is set and before the shell becomes visible, so the
        // popup appears where it belongs.
        positionShell();
        shell.setVisible(true);
        shell.forceActive();
        // Focus is queued so it runs after the platform has processed the shell activation above.
        Display.getDefault().asyncExec(this::focusTree);
    }

    /**
     * Refreshes an open popup; unlike show it leaves the filter text and position alone, so text
     * the user is typing is not overwritten, and it does nothing while the popup is hidden.
     */
    public void update(ContextState state) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        totalCount = state.totalCount();
        updateCount(state.attachedCount());
        setChips(state.attachedItems());
        expandAll = state.expandAll();
        refreshItems(state.items());
    }

    /**
     * Stores the count and mirrors it in the label and toolbar, skipping either widget if it has
     * not been built or is disposed.
     */
    private void updateCount(int count) {
        attachedCount = count;
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(attachedLabel)) {
            attachedLabel.setText("Context attached: " + count);
        }
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(clearItem)) {
            // Clear all is enabled only for a positive count, so a count of 0 greys it out.
            clearItem.setEnabled(count > 0);
        }
    }

    /**
     * chips is null until createShell runs, so calls made before the first show are dropped.
     */
    private void setChips(List list) {
        if (chips == null) {
            return;
        }
        chips.setItems(list);
    }

    /**
     * Re-applies the stored count; the header check stands in for whether the header composite has
     * been built.
     */
    public void refreshCount() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(header)) {
            return;
        }
        updateCount(attachedCount);
    }

    /**
     * Leaving equal text alone avoids a needless modify event and keeps the caret where the user
     * left it.
     */
    private void setFilterText(String s) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(filterText)) {
            return;
        }
        if (s.equals(filterText.getText())) {
            return;
        }
        // The flag is reset in finally, so an exception in setText cannot leave filter
        // notifications switched off.
        updatingFilter = true;
        try {
            filterText.setText(s);
            // Puts the caret after the last character, for example at position 2 for "ab".
            filterText.setSelection(s.length());
        } finally {
            updatingFilter = false;
        }
    }

    /**
     * Runs queued from show; it re-checks disposal because the shell may have been closed before
     * the queued call ran.
     */
    private void focusTree() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || t3.utils.swt.DisplayProvider.isNullOrDisposed(tree)) {
            return;
        }
        shell.forceActive();
        tree.forceFocus();
    }

    /**
     * Updates only the count and chips from a list; a null list counts as 0, and the tree rows are
     * not rebuilt.
     */
    public void updateItems(List list) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(header)) {
            return;
        }
        updateCount(list == null ? 0 : list.size());
        setChips(list);
    }

    /**
     * Clears the filter without notifying the host, hides, runs onClose, and then returns focus to
     * the host control; hide does the same except for that last step.
     */
    public void close() {
        clearFilter();
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(shell)) {
            shell.setVisible(false);
        }
        if (host.onClose() != null) {
            host.onClose().run();
        }
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control())) {
            host.control().setFocus();
        }
    }

    /**
     * Skips empty text, so closing an unfiltered popup raises no modify event.
     */
    private void clearFilter() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(filterText) || filterText.getText().isEmpty()) {
            return;
        }
        updatingFilter = true;
        try {
            filterText.setText("");
        } finally {
            updatingFilter = false;
        }
    }

    /**
     * Disposing the shell fires its dispose listeners, which drop the row editors and remove the
     * display filters and host shell listeners.
     */
    public void dispose() {
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(shell)) {
            shell.dispose();
        }
    }

    /**
     * Lets the host forward its own key events while the popup is open, and returns true when the
     * event was consumed.
     */
    public boolean handleKeyEvent(KeyEvent event, Runnable runnable) {
        if (!isOpen()) {
            return false;
        }
        // Order sets priority: Esc and Enter variants first, then Ctrl+Shift+K, arrows, space, and
        // finally type-ahead into the filter.
        if (handleDialogKey(event, runnable)) {
            return true;
        }
        if (isCtrlK(event)) {
            clearAll();
            event.doit = false;
            return true;
        }
        if (handleArrowKeys(event)) {
            return true;
        }
        if (isSpaceKey(event)) {
            toggleSelected();
            event.doit = false;
            return true;
        }
        if (handleTypeAhead(event)) {
            event.doit = false;
            return true;
        }
        return false;
    }

    /**
     * Ctrl+Enter is tested before plain Enter; isEnterKey would reject it anyway because any
     * modifier disqualifies it.
     */
    private boolean handleDialogKey(KeyEvent event, Runnable runnable) {
        if (event.keyCode == SWT.ESC) {
            close();
            event.doit = false;
            return true;
        }
        if (isCtrlEnter(event)) {
            // The popup closes before the host's runnable runs, so that action sees the popup
            // already hidden and onClose already called.
            close();
            runnable.run();
            event.doit = false;
            return true;
        }
        if (isEnterKey(event)) {
            // Plain Enter toggles the selected row and then closes.
            toggleSelected();
            close();
            event.doit = false;
            return true;
        }
        return false;
    }

    private boolean handleArrowKeys(KeyEvent event) {
        if (event.keyCode == SWT.ARROW_DOWN) {
            moveSelection(1);
            event.doit = false;
            return true;
        }
        if (event.keyCode == SWT.ARROW_UP) {
            moveSelection(-1);
            event.doit = false;
            return true;
        }
        return false;
    }

    /**
     * Only the space character counts; the key-code checks exclude Enter events that carry a space
     * character.
     */
    private static boolean isSpaceKey(KeyEvent event) {
        return event.character == ' '
                && event.keyCode != SWT.CR
                && event.keyCode != SWT.LF;
    }

    /**
     * Accepts CR or LF only with none of Command, Ctrl, Shift or Alt held, so Shift+Enter is not
     * treated as Enter.
     */
    private static boolean isEnterKey(KeyEvent event) {
        if (event.keyCode != SWT.CR && event.keyCode != SWT.LF) {
            return false;
        }
        return (event.stateMask & (SWT.COMMAND | SWT.CTRL | SWT.SHIFT | SWT.ALT)) == 0;
    }

    /**
     * Build order matters: buildHeader creates chipsHost for ChipPanel, buildBody creates treePane
     * for the Tree, and the filter bar is added last so it sits below the tree in the one-column
     * grid.
     */
    private void createShell() {
        shell = new Shell(host.control().getShell(), SWT.BORDER | SWT.TOOL);
        // Vetoes a close request and hides instead, so the shell and its widgets survive for the
        // next show.
        shell.addListener(SWT.Close, event -> {
            event.doit = false;
            close();
        });
        shell.setLayout(t3.utils.swt.LayoutBuilderFactory.newLayout()
                .columns(1)
                .margins(6, 6, 6, 6)
                .build());
        buildHeader(shell);
        chips = new ChipPanel(chipsHost, shell, POPUP_HEIGHT);
        buildBody(shell);
        tree = new Tree(treePane, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.DOUBLE_BUFFERED);
        tree.setHeaderVisible(false);
        tree.setLinesVisible(false);
        treeViewer = new TreeViewer(tree);
        treeRefresher = new TreeRefresher(tree);
        // The controller gets the host's attach test and the popup's own key, activate, select and
        // refresh handlers.
        treeController = new TreeController(tree, item -> host.isAttached().test(item),
                new TreeHandlers(this::onTreeKey, this::activate, this::selectItem, this::refreshTree));
        treeViewer.setContentProvider(new TreeContentProvider());
        TreeViewerColumn column = new TreeViewerColumn(treeViewer, SWT.LEFT);
        TreeColumn treeColumn = column.getColumn();
        treeColumn.setWidth(COLUMN_WIDTH);
        column.setLabelProvider(new EmptyLabelProvider());
        // Lets fitColumn keep the single column as wide as the tree's client area when the tree is
        // resized.
        tree.addControlListener(new ColumnResizeListener(this, treeColumn));
        // Row height and background are handled by these listeners: MeasureItem enforces the
        // minimum height and EraseItem paints the whole row.
        tree.addListener(SWT.MeasureItem, this::clampItemHeight);
        tree.addListener(SWT.EraseItem, this::paintRow);
        // Any selection change triggers a refresh.
        tree.addListener(SWT.Selection, event -> refreshTree());
        treeViewer.addTreeListener(new TreeRefreshListener(this));
        // Row editors are disposed with the shell.
        shell.addDisposeListener(event -> treeController.disposeEditors());
        tree.addKeyListener(new TreeKeyHandler(this));
        buildFilterBar(shell);
        // Needs the shell to exist, since it registers on it and on its display.
        installDismissListeners();
        shell.pack();
    }

    /**
     * The stack shows one pane at a time; the tree pane starts on top, and setLoading swaps in the
     * spinner pane.
     */
    private void buildBody(Shell parent) {
        bodyStack = new Composite(parent, SWT.NONE);
        bodyLayout = new StackLayout();
        bodyStack.setLayout(bodyLayout);
        // Grabs spare space with a 260 px height hint for the body.
        bodyStack.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .grab(true, true)
                .size(SWT.DEFAULT, 260)
                .build());
        loadingPane = createLoadingPane(bodyStack);
        treePane = createEmptyPane(bodyStack);
        bodyLayout.topControl = treePane;
    }

    /**
     * Places the 24 px spinner centered at the bottom of the upper half and the label centered at
     * the top of the lower half, so both sit near the middle.
     */
    private Composite createLoadingPane(Composite parent) {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new GridLayout(1, false));
        spinner = new t3.utils.gui.SpinnerWidget(pane, 0);
        GridData data = new GridData(SWT.CENTER, SWT.END, true, true);
        data.widthHint = 24;
        data.heightHint = 24;
        spinner.setLayoutData(data);
        Label label = new Label(pane, SWT.NONE);
        label.setText("Loading tabs and connections…");
        label.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
        return pane;
    }

    /**
     * FillLayout makes the tree fill the whole pane.
     */
    private static Composite createEmptyPane(Composite parent) {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new FillLayout());
        return pane;
    }

    /**
     * Switches the visible pane and starts or stops the spinner; it returns early when the wanted
     * pane is already on top, so the spinner is not restarted.
     */
    public void setLoading(boolean loading) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(bodyStack) || bodyLayout == null) {
            return;
        }
        Composite composite = loading ? loadingPane : treePane;
        if (bodyLayout.topControl == composite) {
            return;
        }
        bodyLayout.topControl = composite;
        bodyStack.layout();
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(spinner)) {
            if (loading) {
                spinner.start();
            } else {
                spinner.stop();
            }
        }
    }

    /**
     * Shows the popup with only the spinner; a later show or update reaches refreshItems, which
     * notices the loading pane and swaps in the tree.
     */
    public void showWithLoading() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control()) || t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control().getShell())) {
            return;
        }
        disposeIfOrphaned();
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell)) {
            createShell();
        }
        setLoading(true);
        positionShell();
        shell.setVisible(true);
        shell.forceActive();
        Display.getDefault().asyncExec(this::focusTree);
    }

    /**
     * A one-column bar holding the search field, grabbing width but not height.
     */
    private void buildFilterBar(Shell parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(t3.utils.swt.LayoutBuilderFactory.newLayout()
                .columns(1)
                .spacing(0, 0)
                .build());
        composite.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .grab(true, false)
                .build());
        filterText = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.SEARCH | SWT.ICON_SEARCH);
        filterText.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .grab(true, false)
                .build());
        filterText.setMessage("Filter open tabs and tree collections");
        // Forwards only user edits; programmatic changes set updatingFilter first.
        filterText.addModifyListener(event -> {
            if (!updatingFilter && host.onFilterChanged() != null) {
                host.onFilterChanged().accept(filterText.getText());
            }
        });
        // Gives the filter field its own navigation and close keys through onFilterKey.
        filterText.addKeyListener(new FilterKeyListener(this));
    }

    /**
     * Two-column grid: the title and the Clear all toolbar share the first row, then the count
     * label and the chip row each span both columns.
     */
    private void buildHeader(Shell parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(t3.utils.swt.LayoutBuilderFactory.newLayout()
                .columns(2)
                .spacing(8, 4)
                .build());
        composite.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .grab(true, false)
                .build());
        header = new Label(composite, SWT.NONE);
        header.setText("Manage context");
        // Derives a bold font one point larger than the label's first FontData; SWT fonts are OS
        // resources, so it is disposed together with the label.
        FontData[] fontData = header.getFont().getFontData();
        final Font font = new Font(currentDisplay(), fontData[0].getName(),
                fontData[0].getHeight() + 1, SWT.BOLD);
        header.setFont(font);
        header.addDisposeListener(event -> {
            if (!font.isDisposed()) {
                font.dispose();
            }
        });
        header.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        ToolBar bar = new ToolBar(composite, SWT.FLAT);
        bar.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .align(SWT.END, SWT.CENTER)
                .build());
        clearItem = new ToolItem(bar, SWT.PUSH);
        clearItem.setText("Clear all  (" + getClearShortcut() + ")");
        clearItem.setToolTipText("Remove every attached context item (" + getClearShortcut() + ")");
        clearItem.addSelectionListener(new ClearSelectionListener(this));
        // Starts disabled; updateCount enables it once the count is above zero.
        clearItem.setEnabled(false);
        attachedLabel = new Label(composite, SWT.NONE);
        attachedLabel.setText("Context attached: 0");
        attachedLabel.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .span(2, 1)
                .build());
        chipsHost = new Composite(composite, SWT.NONE);
        // Chips wrap onto new lines, with 6 px between them and 4 px under the last row.
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.wrap = true;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginBottom = 4;
        layout.spacing = 6;
        chipsHost.setLayout(layout);
        chipsHost.setLayoutData(t3.utils.swt.GridDataBuilderFactory.newData()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .span(2, 1)
                .build());
    }

    /**
     * Falls back to the default display while the shell is missing or disposed.
     */
    private Display currentDisplay() {
        return shell != null && !shell.isDisposed() ? shell.getDisplay() : Display.getDefault();
    }

    /**
     * Shows the platform's spelling of the shortcut that isCtrlK accepts.
     */
    private static String getClearShortcut() {
        return t3.utils.OperatingSystem.isMac() ? "⌘⇧K" : "Ctrl+Shift+K";
    }

    /**
     * Only asks the host to clear; the count and chips change when the host sends a new state or
     * list.
     */
    final void clearAll() {
        if (host.onClearAll() != null) {
            host.onClearAll().run();
        }
    }

    /**
     * Requires Shift plus Command on macOS or Ctrl elsewhere; extra modifiers are allowed, so
     * Ctrl+Shift+Alt+K on Windows also matches.
     */
    private static boolean isCtrlK(KeyEvent event) {
        int mask = SWT.SHIFT | (t3.utils.OperatingSystem.isMac() ? SWT.COMMAND : SWT.CTRL);
        if ((event.stateMask & mask) != mask) {
            return false;
        }
        return event.keyCode == 'k' || event.keyCode == 'K';
    }

    /**
     * Host shell deactivation or minimizing schedules a dismiss check; display filters see every
     * mouse press, focus change and key press in the application while the popup exists.
     */
    private void installDismissListeners() {
        final Shell hostShell = host.control().getShell();
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(hostShell)) {
            return;
        }

        Listener dismiss = event -> scheduleDismissCheck();
        hostShell.addListener(SWT.Deactivate, dismiss);
        hostShell.addListener(SWT.Iconify, dismiss);

        // Popup deactivation adds one more queued hop before scheduleDismissCheck queues
        // checkDismiss, so the check runs after the next active shell has been set.
        Listener deactivate = event -> Display.getDefault().asyncExec(this::scheduleDismissCheck);
        shell.addListener(SWT.Deactivate, deactivate);

        // Captured here so the dispose listener can remove the filters from the same display.
        Display display = shell.getDisplay();

        final Listener displayFilter = event -> onDisplayFilter(event);
        display.addFilter(SWT.MouseDown, displayFilter);

        final Listener focusInFilter = this::onFocusInFilter;
        display.addFilter(SWT.FocusIn, focusInFilter);

        final Listener escapeFilter = this::onEscapeFilter;
        display.addFilter(SWT.KeyDown, escapeFilter);

        // All listeners added above are removed when the popup shell is disposed, each guarded
        // against its target already being disposed.
        shell.addDisposeListener(event -> {
            if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(hostShell)) {
                hostShell.removeListener(SWT.Deactivate, dismiss);
                hostShell.removeListener(SWT.Iconify, dismiss);
            }
            if (display != null && !display.isDisposed()) {
                display.removeFilter(SWT.MouseDown, displayFilter);
                display.removeFilter(SWT.FocusIn, focusInFilter);
                display.removeFilter(SWT.KeyDown, escapeFilter);
            }
        });
    }

    /**
     * Hides the open popup when a control gains focus in a shell that ShellHierarchy.isOutside
     * reports as outside the popup and host shells.
     */
    private void onFocusInFilter(Event event) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        if (!(event.widget instanceof Control)) {
            return;
        }
        Control control = (Control) event.widget;
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(control)) {
            return;
        }
        Shell controlShell = control.getShell();
        // A disposed host control gives a null host shell.
        Shell hostShell = t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control()) ? null : host.control().getShell();
        if (!ShellHierarchy.isOutside(controlShell, shell, hostShell)) {
            return;
        }
        hide();
    }

    /**
     * Catches Esc display-wide but acts only when keyboard focus is inside the popup shell; close
     * then returns focus to the host control and the event is cancelled.
     */
    private void onEscapeFilter(Event event) {
        if (event.keyCode != SWT.ESC) {
            return;
        }
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        Control focusControl = shell.getDisplay().getFocusControl();
        if (focusControl == null || focusControl.getShell() != shell) {
            return;
        }
        close();
        event.doit = false;
    }

    /**
     * Any mouse press on a control of another shell hides the popup, including presses in the
     * host's own shell.
     */
    private void onDisplayFilter(Event event) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        if (!(event.widget instanceof Control)) {
            return;
        }
        Control control = (Control) event.widget;
        if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(control)) {
            if (control.getShell() == shell) {
                return;
            }
            hide();
        }
    }

    /**
     * Defers the check to a later display turn, by which time activation has moved to its new
     * shell.
     */
    private void scheduleDismissCheck() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        Display.getDefault().asyncExec(this::checkDismiss);
    }

    /**
     * Keeps the popup open when either it or the host shell is the active shell; otherwise hides
     * it.
     */
    private void checkDismiss() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        if (isFocusInside()) {
            return;
        }
        hide();
    }

    private boolean isFocusInside() {
        Shell activeShell = shell.getDisplay().getActiveShell();
        if (activeShell == shell) {
            return true;
        }
        Shell hostShell = t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control()) ? null : host.control().getShell();
        return hostShell != null && activeShell == hostShell;
    }

    /**
     * Used for dismissal, so unlike close it does not move focus back to the host control.
     */
    private void hide() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        clearFilter();
        shell.setVisible(false);
        if (host.onClose() != null) {
            host.onClose().run();
        }
    }

    /**
     * Disposes the popup when ShellParentCheck.differs reports that its parent is not the host
     * control's current shell; a parent that is not a Shell is passed as null.
     */
    private void disposeIfOrphaned() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control())) {
            return;
        }
        Shell hostShell = host.control().getShell();
        Composite parent = shell.getParent();
        if (!ShellParentCheck.differs(parent instanceof Shell ? (Shell) parent : null, hostShell)) {
            return;
        }
        shell.dispose();
        // Nulling the field lets the caller's disposal check rebuild the shell under the new
        // parent.
        shell = null;
    }

    /**
     * Keys typed in the filter field: Backspace on empty text closes the popup, and keys not
     * handled here fall through to normal editing, so a space is typed into the filter.
     */
    final void onFilterKey(KeyEvent event) {
        if (event.keyCode == SWT.ESC) {
            close();
            event.doit = false;
            return;
        }
        if (event.keyCode == SWT.BS && filterText.getText().isEmpty()) {
            close();
            event.doit = false;
            return;
        }
        if (isCtrlK(event)) {
            clearAll();
            event.doit = false;
            return;
        }
        if (event.keyCode == SWT.ARROW_DOWN) {
            moveSelection(1);
            event.doit = false;
            return;
        }
        if (event.keyCode == SWT.ARROW_UP) {
            moveSelection(-1);
            event.doit = false;
            return;
        }
        if (isEnterKey(event)) {
            toggleSelected();
            close();
            event.doit = false;
        }
    }

    /**
     * Keys on the tree: navigation and dialog keys first, then space toggles the selected row,
     * then printable characters are redirected to the filter.
     */
    final void onTreeKey(KeyEvent event) {
        if (handleTreeKey(event)) {
            return;
        }
        if (event.character == ' ') {
            toggleSelected();
            event.doit = false;
            return;
        }
        if (handleTypeAhead(event)) {
            event.doit = false;
        }
    }

    /**
     * Enter is checked after navigation, and any held modifier stops isEnterKey from matching.
     */
    private boolean handleTreeKey(KeyEvent event) {
        if (event.keyCode == SWT.ESC) {
            close();
            event.doit = false;
            return true;
        }
        if (isCtrlK(event)) {
            clearAll();
            event.doit = false;
            return true;
        }
        if (handleTreeNavKey(event)) {
            return true;
        }
        if (isEnterKey(event)) {
            toggleSelected();
            close();
            event.doit = false;
            return true;
        }
        return false;
    }

    /**
     * Left and Right move through the hierarchy instead of scrolling the tree.
     */
    private boolean handleTreeNavKey(KeyEvent event) {
        if (event.keyCode == SWT.ARROW_DOWN) {
            moveSelection(1);
            event.doit = false;
            return true;
        }
        if (event.keyCode == SWT.ARROW_UP) {
            moveSelection(-1);
            event.doit = false;
            return true;
        }
        if (event.keyCode == SWT.ARROW_LEFT) {
            collapseOrParent();
            event.doit = false;
            return true;
        }
        if (event.keyCode == SWT.ARROW_RIGHT) {
            expandOrFirstChild();
            event.doit = false;
            return true;
        }
        return false;
    }

    /**
     * Redirects typing from the tree into the filter; keys held with Ctrl, Alt or Command are
     * skipped so shortcuts are not typed as text.
     */
    private boolean handleTypeAhead(KeyEvent event) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(filterText)) {
            return false;
        }
        if ((event.stateMask & (SWT.CTRL | SWT.ALT | SWT.COMMAND)) != 0) {
            return false;
        }
        // Backspace on an empty filter closes the popup; otherwise it deletes backward in the
        // filter after focusing it.
        if (event.keyCode == SWT.BS) {
            if (filterText.getText().isEmpty()) {
                close();
                return true;
            }
            filterText.setFocus();
            TextEditUtil.deleteBackward(filterText);
            return true;
        }
        if (event.keyCode == SWT.DEL) {
            filterText.setFocus();
            TextEditUtil.deleteForward(filterText);
            return true;
        }
        // Printable characters only: 'a' (97) is inserted, Tab (9) and DEL (127) are not.
        if (event.character >= 32 && event.character != SWT.DEL) {
            filterText.setFocus();
            TextEditUtil.insert(filterText, String.valueOf(event.character));
            return true;
        }
        return false;
    }

    /**
     * An expanded row with children collapses; otherwise the parent is selected, and a top-level
     * row without a parent is left as is.
     */
    private void collapseOrParent() {
        TreeItem[] selection = tree.getSelection();
        if (selection.length == 0) {
            return;
        }
        TreeItem item = selection[0];
        if (item.getExpanded() && item.getItemCount() > 0) {
            setItemExpanded(item, false);
            return;
        }
        TreeItem parentItem = item.getParentItem();
        if (parentItem != null) {
            selectItem(parentItem);
        }
    }

    /**
     * A leaf does nothing, a collapsed row expands, and an expanded row moves the selection to its
     * first child.
     */
    private void expandOrFirstChild() {
        TreeItem[] selection = tree.getSelection();
        if (selection.length == 0) {
            return;
        }
        TreeItem item = selection[0];
        if (item.getItemCount() == 0) {
            return;
        }
        if (!item.getExpanded()) {
            setItemExpanded(item, true);
            return;
        }
        if (item.getItems().length > 0) {
            selectItem(item.getItems()[0]);
        }
    }

    /**
     * Goes through the viewer when the row holds a TreeNodeModel, so the viewer's expanded state
     * stays in step; row editors are relaid out in a later turn, after the tree has recomputed its
     * rows.
     */
    private void setItemExpanded(TreeItem item, boolean expanded) {
        Object data;
        if (treeViewer != null && (data = item.getData()) instanceof TreeNodeModel) {
            TreeNodeModel node = (TreeNodeModel) data;
            treeViewer.setExpandedState(node, expanded);
        } else {
            item.setExpanded(expanded);
        }
        Display.getDefault().asyncExec(treeController::layoutEditors);
    }

    /**
     * Detaching is always passed to the host; attaching is skipped when the host reports its limit
     * reached, so an unattached item at the limit produces no callback.
     */
    private void activate(TreeNodeModel node) {
        if (node == null || !node.hasItem()) {
            return;
        }
        ContextItem item = node.item();
        if (!host.isAttached().test(item) && host.limitReached().getAsBoolean()) {
            return;
        }
        host.onToggle().accept(item);
    }

    private void clampItemHeight(Event event) {
        event.height = Math.max(event.height, MIN_ROW_HEIGHT);
    }

    /**
     * Fills the full row width itself and clears the SELECTED and HOT bits, so the native
     * highlight and hover are not drawn over it; the GC background is restored afterwards.
     */
    private void paintRow(Event event) {
        GC gc = event.gc;
        boolean selected = (event.detail & SWT.SELECTED) != 0;
        Color background = gc.getBackground();
        gc.setBackground(selected ? t3.utils.gui.theming.ThemeColors.selectionBackground() : tree.getBackground());
        gc.fillRectangle(0, event.y, tree.getClientArea().width, event.height);
        gc.setBackground(background);
        event.detail &= ~SWT.SELECTED;
        event.detail &= ~SWT.HOT;
    }

    private void refreshTree() {
        if (treeRefresher == null) {
            return;
        }
        treeRefresher.refresh();
    }

    /**
     * Editors are synced now and again in a later turn, after showSelection has scrolled and the
     * tree has finished its layout.
     */
    private void selectItem(TreeItem item) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree) || t3.utils.swt.DisplayProvider.isNullOrDisposed(item)) {
            return;
        }
        tree.setSelection(item);
        tree.showSelection();
        refreshTree();
        treeController.syncEditors();
        Display.getDefault().asyncExec(treeController::syncEditors);
        tree.setFocus();
    }

    /**
     * Returns null for rows without a TreeNodeModel and for group nodes that carry no context
     * item.
     */
    private static TreeNodeModel getItemData(TreeItem item) {
        if (item != null) {
            Object data = item.getData();
            if (data instanceof TreeNodeModel) {
                TreeNodeModel node = (TreeNodeModel) data;
                return node.hasItem() ? node : null;
            }
        }
        return null;
    }

    /**
     * Widths of 50 or less, such as an early client area of 0, are ignored so the column keeps its
     * previous width.
     */
    void fitColumn(TreeColumn column) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree) || t3.utils.swt.DisplayProvider.isNullOrDisposed(column)) {
            return;
        }
        int width = tree.getClientArea().width;
        if (width > 50) {
            column.setWidth(width);
        }
    }

    /**
     * Records the list as the latest, clears the item map, and captures filter focus before any
     * widget changes that might move focus.
     */
    private void refreshItems(List list) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree) || treeViewer == null) {
            return;
        }
        latestItems = list;
        itemsByContext.clear();
        boolean focus = isFilterFocused();
        // When the spinner was showing, the tree is laid out first and the fill is queued, so it
        // runs after the tree pane has its size.
        if (isLoadingShown()) {
            setLoading(false);
            if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(bodyStack)) {
                bodyStack.layout(true, true);
            }
            if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(treePane)) {
                treePane.layout(true, true);
            }
            tree.layout(true, true);
            Display.getDefault().asyncExec(() -> fillTreeAsync(list, focus));
            return;
        }
        fillTree(list, focus);
    }

    private boolean isLoadingShown() {
        return bodyLayout != null && bodyLayout.topControl == loadingPane;
    }

    /**
     * Rebuilds the rows with redraw off; editors are disposed before the items they sit on.
     */
    private void fillTree(List list, boolean focus) {
        tree.setRedraw(false);
        try {
            treeController.disposeEditors();
            disposeItems();
            // An empty or null list gives one placeholder row with no TreeNodeModel, which
            // toggleSelected and getItemData ignore.
            if (list == null || list.isEmpty()) {
                treeViewer.setInput(List.of());
                new TreeItem(tree, SWT.NONE).setText(0, "No matching tabs or collections");
            } else {
                treeViewer.setInput(list);
                expandMatching(tree.getItems());
                treeController.createEditors();
                // Selects the first row that carries a context item, in tree order.
                TreeItem item = pickSelection(tree.getItems(), null);
                if (item != null) {
                    tree.setSelection(item);
                }
            }
        } finally {
            tree.setRedraw(true);
        }
        refreshTree();
        focusAfterUpdate(focus);
    }

    /**
     * Drops a queued fill whose list has been replaced by a newer refresh; the check compares
     * references, not contents.
     */
    private void fillTreeAsync(List list, boolean focus) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree) || treeViewer == null || list != latestItems) {
            return;
        }
        tree.setRedraw(false);
        try {
            treeController.disposeEditors();
            disposeItems();
            if (list == null || list.isEmpty()) {
                treeViewer.setInput(List.of());
                new TreeItem(tree, SWT.NONE).setText(0, "No matching tabs or collections");
            } else {
                treeViewer.setInput(list);
                expandMatching(tree.getItems());
            }
        } finally {
            tree.setRedraw(true);
        }
        // Paints the rebuilt rows now; editors and selection are added in a further queued step.
        tree.update();
        Display.getDefault().asyncExec(() -> restoreSelection(focus));
    }

    /**
     * Second stage of a deferred fill: creates row editors and selects the first selectable row.
     */
    private void restoreSelection(boolean focus) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree) || treeViewer == null) {
            return;
        }
        tree.setRedraw(false);
        try {
            treeController.createEditors();
            TreeItem item = pickSelection(tree.getItems(), null);
            if (item != null) {
                tree.setSelection(item);
            }
        } finally {
            tree.setRedraw(true);
        }
        refreshTree();
        focusAfterUpdate(focus);
    }

    /**
     * Disposes only top-level items; their children go with them.
     */
    private void disposeItems() {
        TreeItem[] items = tree.getItems();
        for (TreeItem item : items) {
            item.dispose();
        }
    }

    private boolean isFilterFocused() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(filterText)) {
            return false;
        }
        return filterText.getDisplay().getFocusControl() == filterText;
    }

    /**
     * Returns focus to the filter if it had focus before the rebuild, otherwise to the tree.
     */
    private void focusAfterUpdate(boolean focus) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || !shell.isVisible()) {
            return;
        }
        if (focus && !t3.utils.swt.DisplayProvider.isNullOrDisposed(filterText)) {
            filterText.setFocus();
        } else if (!t3.utils.swt.DisplayProvider.isNullOrDisposed(tree)) {
            tree.forceFocus();
        }
    }

    /**
     * Expands a node one level when expandAll is set or hasMatchingChild holds, then recurses into
     * the rows that expansion produced; collapsed branches are not descended.
     */
    private void expandMatching(TreeItem[] items) {
        for (TreeItem item : items) {
            Object data = item.getData();
            if (data instanceof TreeNodeModel) {
                TreeNodeModel node = (TreeNodeModel) data;
                if (expandAll || hasMatchingChild(node)) {
                    treeViewer.expandToLevel(node, 1);
                    expandMatching(item.getItems());
                }
            }
        }
    }

    /**
     * Walks the existing TreeItems depth first, keeping the first row with a context item; it
     * still visits every row so each one is recorded in itemsByContext. For a group "Open tabs"
     * with children A and B, it returns A and maps both.
     */
    private TreeItem pickSelection(TreeItem[] items, TreeItem item) {
        TreeItem picked = item;
        for (TreeItem child : items) {
            TreeItem first = pickFirstMatch(child, picked);
            picked = pickSelection(child.getItems(), first);
        }
        return picked;
    }

    /**
     * Keeps an earlier pick, so only the first match in tree order wins.
     */
    private TreeItem pickFirstMatch(TreeItem item, TreeItem picked) {
        TreeNodeModel node = getItemData(item);
        if (node == null) {
            return picked;
        }
        itemsByContext.put(node.item(), item);
        return picked == null ? item : picked;
    }

    /**
     * True when any direct child carries a context item, or when the node's label is one of the
     * two fixed group names, which always open.
     */
    private boolean hasMatchingChild(TreeNodeModel node) {
        if (node.children().stream().anyMatch(TreeNodeModel::hasItem)) {
            return true;
        }
        return "Open tabs".equals(node.label()) || "Connections".equals(node.label());
    }

    /**
     * Ignores placeholder and group rows; after activate, the row's checkbox is reset from the
     * host's attach test, so an attach blocked by the limit leaves it unchecked.
     */
    private void toggleSelected() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree)) {
            return;
        }
        TreeItem[] selection = tree.getSelection();
        if (selection.length == 0) {
            return;
        }
        TreeItem item = selection[0];
        Object data = item.getData();
        if (!(data instanceof TreeNodeModel)) {
            return;
        }
        TreeNodeModel node = (TreeNodeModel) data;
        if (!node.hasItem()) {
            return;
        }
        activate(node);
        updateCheckbox(item, node);
    }

    /**
     * Updates only the first Button among the row editor's children; rows without an editor are
     * skipped.
     */
    private void updateCheckbox(TreeItem item, TreeNodeModel node) {
        Composite composite = TreeRefresher.getEditor(item);
        if (composite == null) {
            return;
        }
        boolean attached = host.isAttached().test(node.item());
        for (Control control : composite.getChildren()) {
            if (control instanceof Button) {
                ((Button) control).setSelection(attached);
                return;
            }
        }
    }

    /**
     * Moves among visible rows and clamps at both ends: with 5 rows and the last selected, +1
     * stays on row 4; with no selection the index counts as 0, so Down selects the second row.
     */
    private void moveSelection(int delta) {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(tree)) {
            return;
        }
        List list = visibleItems();
        if (list.isEmpty()) {
            return;
        }
        int index = indexOfSelection(list);
        selectItem((TreeItem) list.get(Math.max(0, Math.min(list.size() - 1, index + delta))));
    }

    /**
     * Falls back to 0 when nothing is selected or the selection is not in the list.
     */
    private int indexOfSelection(List list) {
        TreeItem[] selection = tree.getSelection();
        if (selection.length == 0) {
            return 0;
        }
        TreeItem item = selection[0];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return 0;
    }

    private List visibleItems() {
        ArrayList list = new ArrayList();
        collectVisible(tree.getItems(), list);
        return list;
    }

    /**
     * Lists rows in display order, descending only into expanded items, which matches what the
     * user sees.
     */
    private static void collectVisible(TreeItem[] items, List list) {
        for (TreeItem item : items) {
            list.add(item);
            if (item.getExpanded()) {
                collectVisible(item.getItems(), list);
            }
        }
    }

    /**
     * For 3 of 10 this gives "Selected 3 / 10".
     */
    private String selectionLabel(int count) {
        return "Selected " + count + " / " + totalCount;
    }

    /**
     * Uses the host width or at least 380 px, clamps the left edge inside the monitor, and places
     * the popup 6 px above the anchor. With the anchor at y 900, top becomes 534; with the anchor
     * at y 200 on a monitor starting at 0, -166 is clamped to 0.
     */
    private void positionShell() {
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(shell) || t3.utils.swt.DisplayProvider.isNullOrDisposed(host.control())) {
            return;
        }
        Point size = host.control().getSize();
        Point point = host.control().toDisplay(0, 0);
        int width = Math.max(MIN_WIDTH, size.x);
        int height = POPUP_HEIGHT;
        Rectangle rectangle = getMonitorArea();
        int rightEdge = rectangle.x + rectangle.width - width;
        int left = Math.max(rectangle.x, Math.min(rightEdge, point.x));
        int anchorY = computeAnchorY(point.y);
        int bottomLimit = rectangle.y + rectangle.height - height;
        int top = Math.max(rectangle.y, Math.min(bottomLimit, anchorY - height - 6));
        shell.setBounds(left, top, width, height);
    }

    /**
     * Uses the host's anchor control when it exists, otherwise the host control's own top.
     */
    private int computeAnchorY(int y) {
        Control control = host.anchor();
        if (t3.utils.swt.DisplayProvider.isNullOrDisposed(control)) {
            return y;
        }
        return control.toDisplay(0, 0).y;
    }

    /**
     * Prefers the host control's monitor and falls back to the primary monitor; client area leaves
     * out platform areas such as taskbars.
     */
    private Rectangle getMonitorArea() {
        Monitor monitor = host.control().getMonitor();
        if (monitor != null) {
            return monitor.getClientArea();
        }
        return host.control().getDisplay().getPrimaryMonitor().getClientArea();
    }

    /**
     * Ctrl or Command with Enter; other modifiers may also be held.
     */
    private static boolean isCtrlEnter(KeyEvent event) {
        return (event.stateMask & (SWT.CTRL | SWT.COMMAND)) != 0
                && (event.keyCode == SWT.CR || event.keyCode == SWT.LF);
    }
}
