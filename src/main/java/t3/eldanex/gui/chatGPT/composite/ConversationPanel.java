/*
 * Builds a header row with an editable conversation combo and a toolbar, and keeps the combo in
 * step with a ConversationStore. The combo doubles as a rename field: typed text is committed
 * through TitleRenamer on Enter or focus loss. Picking an entry switches conversation, at once for
 * a mouse pick and only on Enter for an arrow-key pick. Each switch, rename and revert ends in
 * reloadCombo, which rebuilds the items from the store under the updatingCombo guard. The pop item
 * moves the panel between docked and undocked through UndockedWindow, whose callbacks update
 * icons, docked state and title. build must run before the widget methods act.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.AiHelperStyles;
import t3.utils.analytics.UsageLogger;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.tabs.WidgetFactory;

/**
 * Renders the conversation combo box, new, delete, config, pop and close toolbar items.
 */
class ConversationPanel {
    private final Composite parentShell;
    final Composite panelParent;
    private final Cursor toolbarCursor;
    private final TabTitle titleSource;
    private final Runnable onNewConversation;
    private final Runnable onClose;
    final Consumer onConfigure;
    /**
     * Raw supplier whose result applyBackground casts to Color, so it must supply a Color.
     */
    private final Supplier backgroundSupplier;
    /**
     * Receives true from onUndocked and false from onDocked.
     */
    private final Consumer dockedStateConsumer;

    private final ConversationStore conversationStore;
    private final TitleRenamer titleRenamer;
    private final Runnable onDeleteConversation;

    private ToolBar toolBar;
    private Combo conversationCombo;
    /**
     * Starts with no entries and selected index -1, so the label and title lookups return null
     * until the first reload.
     */
    private ConversationListState conversationState = new ConversationListState(List.of(), -1);
    /**
     * Combo text as of the last focus gain, commit, switch or revert; commitRename compares
     * against it to detect a rename, and it is restored on an empty rename or Escape.
     */
    private String lastCommittedText = "";
    /**
     * True only while reloadCombo rebuilds the items; commitRename, revertText and reloadCombo
     * return early while it is set, so a listener reached during a rebuild neither renames nor
     * reloads again.
     */
    private boolean updatingCombo = false;
    /**
     * Set by Up or Down so that onComboSelect only records the pick; cleared by Enter, Escape and
     * any mouse press.
     */
    private boolean keyboardSelectionPending;
    /**
     * Conversation id picked with the arrow keys that handlePendingSelection switches to on Enter.
     */
    private String pendingSelection;

    private ToolItem deleteItem;
    private ToolItem popItem;
    private ToolItem closeItem;
    private ToolItem newItem;
    /**
     * Created in buildToolBar and replaceable through setDockHandler; null until then.
     */
    private UndockedWindow dockHandler;
    /**
     * Decides in togglePop whether the pop item opens the undocked window or docks it again.
     */
    private boolean undocked;

    /**
     * Only copies settings and wraps the service and rename handler; no widget exists until build
     * runs.
     */
    ConversationPanel(ConversationPanelConfig config) {
        parentShell = config.getParentShell();
        panelParent = config.getPanelParent();
        toolbarCursor = config.getToolbarCursor();
        titleSource = config.getTitleSource();
        onNewConversation = config.getOnNewConversation();
        onClose = config.getOnClose();
        onConfigure = config.getOnConfigure();
        backgroundSupplier = config.getBackgroundSupplier();
        dockedStateConsumer = config.getDockedStateConsumer();
        conversationStore = new ConversationStore(config.getConversationService(), config.getConversationListener());
        titleRenamer = new TitleRenamer(config.getRenameHandler());
        onDeleteConversation = config.getOnDeleteConversation();
    }

    /**
     * Lays out a two-column row: the combo host grabs the spare width and the toolbar keeps its
     * natural size.
     */
    void build() {
        Composite composite = new Composite(panelParent, SWT.NONE);
        applyBackground(composite);
        composite.addPaintListener(e -> DisplayProvider.drawBorder(e.gc, composite, AiHelperStyles.BORDER, false, true,
                false, false));
        composite.setLayout(LayoutBuilderFactory.newLayout().columns(2).margins(6, 6).spacing(0, 0).build());
        composite.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        buildConversationCombo(composite);
        buildToolBar(composite);
        // The first fill of the combo is queued with asyncExec, so it runs after build returns.
        DisplayProvider.asyncExec(this::reloadCombo);
    }

    private void buildConversationCombo(Composite composite) {
        Composite comboHost = new Composite(composite, SWT.NONE);
        comboHost.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        comboHost.setLayout(LayoutBuilderFactory.newLayout().columns(1).margins(0, 0).spacing(0, 0).build());
        applyBackground(comboHost);

        // Created without READ_ONLY so the text can be edited for renaming; the limit below caps a
        // typed name at 60 characters.
        conversationCombo = new Combo(comboHost, SWT.NONE);
        conversationCombo.setTextLimit(60);
        conversationCombo.setVisibleItemCount(10);
        conversationCombo.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        conversationCombo.addListener(SWT.Selection, ev -> onComboSelect());
        conversationCombo.addListener(SWT.FocusIn, ev -> onComboFocusGained());
        conversationCombo.addListener(SWT.FocusOut, ev -> onComboFocusLost());
        conversationCombo.addListener(SWT.KeyDown, ev -> onComboKeyDown(ev));
        conversationCombo.addListener(SWT.MouseDown, ev -> onComboMouseDown(ev));
    }

    /**
     * Items are added left to right as delete, new, configure, pop and close.
     */
    private void buildToolBar(Composite composite) {
        toolBar = (ToolBar) WidgetFactory.DEFAULT.create(composite);
        applyBackground(toolBar);
        toolBar.setLayoutData(GridDataBuilderFactory.newData().build());
        addDeleteItem(toolBar);
        addNewItem(toolBar);

        ToolItem configItem = new ToolItem(toolBar, SWT.PUSH);
        configItem.setImage(IconProvider.getImage(IconId.CogWheel));
        configItem.setToolTipText("Configure");
        configItem.addSelectionListener(new ConfigureListener(this));

        popItem = new ToolItem(toolBar, SWT.PUSH);
        popItem.setImage(IconProvider.getImage(IconId.TabPopOut));
        popItem.setToolTipText("Pop out");

        addCloseItem(toolBar);
        toolBar.addListener(SWT.MouseEnter, ev -> toolBar.setCursor(toolbarCursor));

        // The panel parent is the content moved by the pop item; onUndocked and onDocked are its
        // callbacks.
        dockHandler = new UndockedWindow(
            panelParent,
            "AI Helper",
            this::onUndocked,
            this::onDocked
        );
        // Disposing the parent shell also disposes any undocked shell.
        parentShell.addDisposeListener(ev -> {
            if (dockHandler != null) dockHandler.disposeShell();
        });

        // The parent shell is laid out again after a toggle, but only if it still exists.
        popItem.addListener(SWT.Selection, ev -> {
            togglePop();
            if (!DisplayProvider.isNullOrDisposed(parentShell)) {
                parentShell.layout(true, true);
            }
        });
    }

    /**
     * Does nothing if the close item was never built or is already disposed.
     */
    void disposeCloseItem() {
        if (!DisplayProvider.isNullOrDisposed(closeItem)) {
            closeItem.dispose();
        }
    }

    /**
     * Queues the change with asyncExec and checks disposal when it runs, since the item may be
     * gone by then.
     */
    void setNewEnabled(boolean enabled) {
        DisplayProvider.asyncExec(() -> {
            if (!DisplayProvider.isNullOrDisposed(newItem)) {
                newItem.setEnabled(enabled);
            }
        });
    }

    /**
     * Returns the handler's activate result, or false with a warning when no handler is set.
     */
    boolean activateUndocked() {
        if (dockHandler != null) {
            return dockHandler.activate();
        }
        Logger.warn("dockUndockHandler is null, cannot activate undocked window");
        return false;
    }

    void setDockHandler(UndockedWindow window) {
        this.dockHandler = window;
    }

    /**
     * Does nothing once the parent shell is gone; errors from setting the window title are logged
     * and do not stop the final layout.
     */
    void refresh() {
        if (DisplayProvider.isNullOrDisposed(parentShell)) {
            return;
        }
        reloadCombo();

        String title = titleSource.getFullTitle();
        try {
            if (dockHandler != null) {
                dockHandler.setTabTitle(title);
            }
        }
        catch (Exception ex) {
            Logger.error(ex);
        }

        if (DisplayProvider.isNullOrDisposed(conversationCombo) || DisplayProvider.isNullOrDisposed(conversationCombo.getParent())) {
            return;
        }
        // Lays out the combo host again so a changed label width is applied.
        conversationCombo.getParent().layout(true, true);
    }

    private void addNewItem(ToolBar bar) {
        newItem = new ToolItem(bar, SWT.PUSH);
        newItem.setImage(IconProvider.getImage(IconId.Add));
        newItem.setToolTipText("New Conversation");
        newItem.addListener(SWT.Selection, ev -> onNewConversation.run());
    }

    private void addDeleteItem(ToolBar bar) {
        deleteItem = new ToolItem(bar, SWT.PUSH);
        deleteItem.setImage(IconProvider.getImage(IconId.Remove));
        deleteItem.setToolTipText("Delete Current Conversation");
        deleteItem.addListener(SWT.Selection, ev -> {
            if (onDeleteConversation != null) onDeleteConversation.run();
        });
    }

    private void addCloseItem(ToolBar bar) {
        closeItem = new ToolItem(bar, SWT.PUSH);
        closeItem.setImage(IconProvider.load(ThemeManager.INSTANCE.getIconPath() + "Close.png"));
        closeItem.addListener(SWT.Selection, ev -> onClose.run());
    }

    /**
     * Disposes the close item; onDocked does not add it back.
     */
    private void onUndocked() {
        undocked = true;
        dockedStateConsumer.accept(true);
        popItem.setImage(IconProvider.getImage(IconId.TabPopIn));
        popItem.setToolTipText("Pop in");
        disposeCloseItem();
        titleSource.setDisplayTitle("AI Helper");
        refresh();
    }

    private void onDocked() {
        undocked = false;
        dockedStateConsumer.accept(false);
        popItem.setImage(IconProvider.getImage(IconId.TabPopOut));
        popItem.setToolTipText("Pop out");
        titleSource.setDisplayTitle("AI Helper");
        refresh();
    }

    /**
     * Opens the undocked window when docked and docks it otherwise; onClose runs in both cases.
     */
    private void togglePop() {
        if (dockHandler == null) return;
        if (!undocked) {
            dockHandler.open(parentShell.getDisplay());
        }
        else {
            dockHandler.dock();
        }
        onClose.run();
    }

    private void applyBackground(Control control) {
        control.setBackground((Color) backgroundSupplier.get());
    }

    /**
     * Combo items mirror conversationState entries one for one, so the selection index also
     * indexes the entries; an out-of-range index is ignored.
     */
    private void onComboSelect() {
        if (DisplayProvider.isNullOrDisposed(conversationCombo)) {
            return;
        }
        int selectionIndex = conversationCombo.getSelectionIndex();
        if (selectionIndex < 0 || selectionIndex >= conversationState.getEntries().size()) {
            return;
        }
        String id = conversationState.getEntries().get(selectionIndex).getConversationId();
        if (keyboardSelectionPending) {
            pendingSelection = id;
            return;
        }
        pendingSelection = null;
        // Logged before switchTo, so switchResult still sees the previous active id; picking the
        // active conversation logs NO_OP.
        logSwitch(id, "COMBO_MOUSE");
        conversationStore.switchTo(id);
        reloadCombo();
        lastCommittedText = conversationCombo.getText();
    }

    private void onComboFocusGained() {
        if (!DisplayProvider.isNullOrDisposed(conversationCombo)) {
            lastCommittedText = conversationCombo.getText();
        }
    }

    /**
     * Leaving the combo commits any typed text as a rename.
     */
    private void onComboFocusLost() {
        commitRename();
    }

    /**
     * Enter first completes a pending arrow-key pick and only otherwise commits a rename; Enter
     * and Escape set doit to false to suppress their default handling.
     */
    private void onComboKeyDown(Event event) {
        if (isEnterKey(event)) {
            if (handlePendingSelection()) {
                event.doit = false;
                return;
            }
            commitRename();
            event.doit = false;
            return;
        }
        if (event.keyCode == SWT.ESC) {
            keyboardSelectionPending = false;
            pendingSelection = null;
            revertText();
            event.doit = false;
            return;
        }
        // Up or Down marks the selection events that follow as keyboard picks; pressing Down twice
        // then Enter switches to the last id recorded.
        if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN) {
            keyboardSelectionPending = true;
        }
    }

    /**
     * A mouse press clears any pending keyboard pick, so the next selection switches at once.
     */
    private void onComboMouseDown(Event event) {
        keyboardSelectionPending = false;
        pendingSelection = null;
    }

    /**
     * Skipped during a rebuild. Example: baseline "Chat 1", typed "Budget", so the rename gets
     * "Budget" with the selected label and title. REJECTED_EMPTY restores "Chat 1"; any other
     * status logs SUCCESS. Every path ending here reloads and takes a new baseline.
     */
    private void commitRename() {
        if (updatingCombo || DisplayProvider.isNullOrDisposed(conversationCombo)) {
            return;
        }
        String text = conversationCombo.getText();
        if (!text.equals(lastCommittedText)) {
            String currentLabel = selectedConversationLabel();
            String currentTitle = selectedConversationTitle();
            if (titleRenamer.rename(text, new RenameRequest(currentLabel, currentTitle)).getStatus()
                    == RenameResult.REJECTED_EMPTY) {
                conversationCombo.setText(lastCommittedText);
                logRename("REJECTED_EMPTY");
            }
            else {
                logRename("SUCCESS");
            }
        }
        else {
            logRename("NO_CHANGE");
        }
        reloadCombo();
        lastCommittedText = conversationCombo.getText();
    }

    /**
     * Label of the selected entry, or null when the selected index is -1 or out of range.
     */
    private String selectedConversationLabel() {
        int index = conversationState.getSelectedIndex();
        if (index >= 0 && index < conversationState.getEntries().size()) {
            return conversationState.getEntries().get(index).getLabel();
        }
        return null;
    }

    /**
     * Finds the title by matching the selected entry's id in the store snapshot; null when nothing
     * is selected, there is no snapshot or list, or the id is absent.
     */
    private String selectedConversationTitle() {
        int index = conversationState.getSelectedIndex();
        if (index >= 0 && index < conversationState.getEntries().size()) {
            String id = conversationState.getEntries().get(index).getConversationId();
            ConversationSnapshot snapshot = conversationStore.getSnapshot();
            if (snapshot != null && snapshot.getConversations() != null) {
                return snapshot.getConversations().stream()
                    .filter(item -> id.equals(item.getId()))
                    .map(Conversation::title)
                    .findFirst()
                    .orElse(null);
            }
        }
        return null;
    }

    /**
     * The reload after restoring the text may replace it with the store's current label.
     */
    private void revertText() {
        if (updatingCombo || DisplayProvider.isNullOrDisposed(conversationCombo)) {
            return;
        }
        conversationCombo.setText(lastCommittedText);
        reloadCombo();
        lastCommittedText = conversationCombo.getText();
    }

    /**
     * Example: entries A, B, C with selected index 1 give items A, B, C, text "B" now and
     * select(1) again on a later event-loop turn, with delete enabled. Index -1 gives empty text
     * and disables delete. The finally block clears the guard even if loading fails.
     */
    private void reloadCombo() {
        if (updatingCombo || DisplayProvider.isNullOrDisposed(conversationCombo)) {
            return;
        }
        updatingCombo = true;
        try {
            conversationState = conversationStore.loadEntries();
            conversationCombo.removeAll();
            for (ConversationEntry entry : conversationState.getEntries()) {
                conversationCombo.add(entry.getLabel());
            }
            int index = conversationState.getSelectedIndex();
            boolean hasSelection = index >= 0 && index < conversationCombo.getItemCount();
            if (hasSelection) {
                String label = conversationState.getEntries().get(index).getLabel();
                int selected = index;
                conversationCombo.setText(label);
                DisplayProvider.asyncExec(() -> {
                    if (!DisplayProvider.isNullOrDisposed(conversationCombo)) {
                        conversationCombo.select(selected);
                        conversationCombo.setText(label);
                    }
                });
            }
            else {
                conversationCombo.setText("");
            }
            if (!DisplayProvider.isNullOrDisposed(deleteItem)) {
                deleteItem.setEnabled(hasSelection);
            }
        }
        finally {
            updatingCombo = false;
        }
    }

    /**
     * Matches the main and keypad Return key codes as well as a carriage-return or line-feed
     * character.
     */
    private boolean isEnterKey(Event event) {
        return event.keyCode == SWT.CR ||
               event.keyCode == SWT.KEYPAD_CR ||
               event.character == '\r' ||
               event.character == '\n';
    }

    /**
     * Clears both pending fields whenever a keyboard pick was pending, and returns true only when
     * it switched, so a blank or missing id lets Enter fall through to commitRename.
     */
    private boolean handlePendingSelection() {
        if (!keyboardSelectionPending) {
            return false;
        }
        keyboardSelectionPending = false;
        String pending = pendingSelection;
        pendingSelection = null;
        if (pending == null || pending.isBlank()) {
            return false;
        }
        logSwitch(pending, "COMBO_KEYBOARD");
        conversationStore.switchTo(pending);
        reloadCombo();
        if (!DisplayProvider.isNullOrDisposed(conversationCombo)) {
            lastCommittedText = conversationCombo.getText();
        }
        return true;
    }

    /**
     * The count is 0 when there is no snapshot or conversation list.
     */
    private void logSwitch(String id, String source) {
        ConversationSnapshot state = conversationStore.getSnapshot();
        String result = switchResult(state, id);
        int count = state != null && state.getConversations() != null ? state.getConversations().size() : 0;
        UsageLogger.INSTANCE.logAiHelperGlobalSwitchConversation(result, source, count);
    }

    /**
     * Blank ids, a missing snapshot and ids the snapshot lacks all count as INVALID_SELECTION; the
     * active id gives NO_OP.
     */
    private String switchResult(ConversationSnapshot state, String id) {
        if (id == null || id.isBlank()) {
            return "INVALID_SELECTION";
        }
        if (state == null) {
            return "INVALID_SELECTION";
        }
        if (!ConversationLookup.contains(state, id)) {
            return "INVALID_SELECTION";
        }
        if (id.equals(state.getActiveConversationId())) {
            return "NO_OP";
        }
        return "SUCCESS";
    }

    private void logRename(String result) {
        UsageLogger.INSTANCE.logAiHelperGlobalRenameConversation(result);
    }
}
