/*
 * Hosts the global AI helper: a conversation header, chat view, input box, and context and
 * response panels, with several conversations of which one is active. The conversationId field is
 * the shared state. Most collaborators read it through suppliers, so creating, switching, deleting
 * or reloading a conversation rewrites that field and then rebuilds the panels from a
 * ConversationState through loadSession. Changes call requestSave, which the SaveCoalescer turns
 * into save; save re-registers this instance with GlobalStateStore, where getOrCreate later looks
 * it up. Disposal stops a running prompt, closes the session store and evicts chat memory for each
 * id conversationStore lists.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import t3.eldanex.gui.chatGPT.ChatGptSettings;
import t3.eldanex.gui.chatGPT.PromptMessage;
import t3.eldanex.gui.chatGPT.memory.ChatMemoryRegistry;
import t3.eldanex.gui.chatGPT.response.rendering.ContentRenderer;
import t3.eldanex.gui.chatGPT.response.rendering.ResponseRenderers;
import t3.mcp.events.McpConversationEvents;
import t3.utils.FeatureFlag;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.settings.ai.AiSettingsStore;
import t3.utils.settings.ai.ConnectionSettingsStore;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;
import t3.utils.task.GlobalStateStore;
import t3.utils.analytics.UsageLogger;

/**
 * AI Help view for helping the user to write and run AI queries.
 *
 */
public class GlobalAiHelpComposite extends Composite implements TaskInstance
{
  private static final String AI_HELPER_LABEL = "AI Helper";

  private static final String DELETE_CONVERSATION_TITLE = "Delete conversation";

  private static final String CREATE_CONVERSATION_TITLE = "Create new conversation";

  private static final String REVIEW_PROMPT_LABEL = "Review prompt data";

  protected static final String COMPOSITE_KEY = "GlobalAiHelpComposite";

  /**
   * Id of the active conversation, a random UUID string. It is reassigned on new, switch, delete
   * and reload. Lambdas such as () -> conversationId read the field at call time, so they follow
   * the current conversation.
   */
  private String conversationId = java.util.UUID.randomUUID().toString();

  /**
   * Ids of all known conversations; it supplies the eviction candidate, and
   * ConversationStore.LIMIT bounds how many are kept.
   */
  private final ConversationStore conversationStore = new ConversationStore();

  /**
   * Tracks which conversation is active and, on removal, reports the successor conversation to
   * move to.
   */
  private final ConversationHistory conversationHistory = new ConversationHistory();

  /**
   * Every requestSave goes through this coalescer, which runs save; switch and delete run their
   * multi-step changes inside runWithSaveSuspended.
   */
  private final SaveCoalescer saveCoalescer = new SaveCoalescer(this::save);

  private SessionManager sessionManager;

  private SessionStore sessionStore;

  /**
   * Restores a saved instance from a task context. Missing "callback", "onClose" or "caller"
   * entries fall back to no-op handlers and this class. The saved config is applied only after the
   * full UI is built, because the binding manager exists only once initBindingManager has run.
   */
  public GlobalAiHelpComposite(GlobalAiHelpConfig globalAiHelpConfig, TaskLoadContext context)
  {
    this((Composite) context.get("parent"),
        context.get("callback") != null ? (Consumer) context.get("callback") : text -> {},
        context.get("onClose") != null ? (Runnable) context.get("onClose") : () -> {},
        context.get("caller") != null ? context.get("caller") : GlobalAiHelpComposite.class);
    // this(...) has already built every panel and the binding manager, so the saved config can be
    // applied here.
    bindingManager.load(globalAiHelpConfig);
    bindAppWindow(context);
  }

  @Override
  public SerializableTask toTask()
  {
    // The serialized task is whatever config the binding manager builds from the current panels.
    return this.getConfig();
  }

  private void bindAppWindow(TaskLoadContext context)
  {
    final MainWindow appWindow = (MainWindow) context.get("appWindow");
    // A context without an appWindow entry leaves this instance without a prompt listener.
    if (appWindow != null)
    {
      bindWindow(appWindow);
    }
  }

  @Override
  public boolean isGlobal()
  {
    return true;
  }

  @Override
  public String getKey()
  {
    return COMPOSITE_KEY;
  }

  private void bindWindow(final MainWindow appWindow)
  {
    // When docked in the main window, the conversation panel's close item is disposed.
    if (conversationPanel != null)
    {
      conversationPanel.disposeCloseItem();
    }
    // Prompts sent from the window land in the input box via handleMessage. The dispose listener
    // unsubscribes, so the window stops calling into a disposed composite.
    appWindow.addPromptListener(messageHandler);
    this.addDisposeListener(e -> appWindow.removePromptListener(messageHandler));
  }

  public GlobalAiHelpComposite(Composite parent, MainWindow appWindow)
  {
    this(parent, text -> {}, () -> {}, GlobalAiHelpComposite.class);
    bindWindow(appWindow);
  }

  /**
   * Construction order matters. The dispose hook is registered before any child exists, so a
   * failure partway through still triggers cleanup. The panels are created in dependency order,
   * because each init method captures fields set by the earlier ones. The initial conversation is
   * added to the store, snapshotted and marked active before routing, binding manager and input handling
   * are wired.
   */
  public GlobalAiHelpComposite(Composite parent, Consumer callback, Runnable onClose, Object caller)
  {
    super(parent, SWT.NONE);
    // This check runs first, before any child widget or dispose hook exists.
    AiHelperLayouts.checkAiHelperEnabled();
    registerDisposeHook();
    this.sendHandler = callback;
    closeAction = onClose;
    applyTheme();
    contentArea = AiHelperLayouts.createContainer(this);
    tabTitle = AiHelperLayouts.createTabTitle(AI_HELPER_LABEL);
    // The first conversation is in the store before the conversation panel is built, because that
    // panel reads the current session through getCurrentSession.
    conversationStore.add(ConversationId.of(conversationId));
    // The config hands the panel callbacks for new conversation, close, settings, undock state,
    // current session, switch, rename and delete. Each runs against this composite's live fields.
    conversationPanel = new ConversationPanel(new ConversationPanelConfig(this, contentArea,
        handCursor, tabTitle, this::onNewConversation, () -> onClose.run(),
        AiHelperLayouts::openSettings, AiHelperLayouts::getBackgroundColor,
        undocked -> this.undocked = undocked, this::getCurrentSession, this::onSwitchRequest, this::onTitleChanged, this::deleteCurrent));
    conversationPanel.build();
    chatPanel = createChatView(caller);
    inputPanel = createInputPanel();
    initConversationController();
    initContextPanel();
    initSessionStore();
    // Must follow initConversationController: the context takes
    // conversationController::getActiveTarget, a bound method reference whose receiver is
    // evaluated right away.
    initPromptController();
    initResponsePanel();
    initSessionManager();
    // Stores the empty initial conversation under its id so later switches and resets have a state
    // to return to.
    sessionManager.snapshot(ConversationId.of(conversationId));
    conversationHistory.setActive(conversationId);
    initRouting();
    initBindingManager();
    initSessionDisplay();
    initInputHandler();
    // Must follow initInputHandler, because the popup context binds inputHandler::select at
    // creation.
    initAssistant();
    registerSettingsListeners();
    // Lets MCP conversation events select a conversation by id; the dispose hook removes this
    // listener.
    McpConversationEvents.getInstance().addListener(conversationIdHandler);
    syncState();
  }

  private BindingManager bindingManager;

  private void initBindingManager()
  {
    // The binding manager reads and writes conversationId through a supplier and a setter, and
    // calls back here to sync, show a conversation or reload the session list.
    bindingManager =
        new BindingManager(new BindingContext(inputPanel, chatPanel, conversationController,
            contextPanel, responsePanel, promptController, () -> conversationId,
            this::getCurrentSession, this::getSessionList, this::onSessionsReloaded,
            id -> conversationId = id, this::syncState, this::showConversation,
            this::updateActiveFilter, this::showReviewPrompt));
  }

  private void initSessionManager()
  {
    // Each supplier reads its panel field when called and falls back to an empty list, an empty
    // map, false or null while that field is null.
    sessionManager =
        new SessionManager(new SessionManagerContext(conversationStore,
            conversationHistory, chatPanel::getMessages, () -> conversationController != null
                ? conversationController.getSelectedItems()
                : List.of(),
            () -> conversationController != null
                ? conversationController.getActiveItem().orElse(null)
                : null,
            () -> contextPanel != null
                ? contextPanel.getContext()
                : Map.of(),
            () -> responsePanel != null
                ? responsePanel.isExpanded()
                : false,
            () -> inputPanel != null ? inputPanel.getText() : null,
            () -> System.currentTimeMillis()));
  }

  private ConversationController conversationController;

  private ResponsePanel responsePanel;

  private void initResponsePanel()
  {
    // The first callback runs when the response panel changes: it restores the review label,
    // requests a save and refreshes popups if they exist. The second reads inputHandler only when
    // it runs, since the handler is created later in the constructor.
    responsePanel =
        new ResponsePanel(new ResponsePanelContext(contentArea, GlobalAiHelpComposite.this,
            conversationController, contextPanel, () ->
            {
              showReviewPrompt();
              requestSave();
             if (popupManager != null) popupManager.refresh();
            }, () -> inputHandler.focusInput()));
    // Putting the response panel before the input panel in the content area's child order makes
    // the layout show it above the input.
    responsePanel.getControl().moveAbove(inputPanel);
    responsePanel.initialize();
  }

  private SessionDisplay sessionDisplay;

  private void initSessionDisplay()
  {
    sessionDisplay =
        new SessionDisplay(contextPanel, responsePanel);
  }

  private InputHandler inputHandler;

  private void initInputHandler()
  {
    // popupManager is passed as a supplier because it is only created later, in initAssistant.
    inputHandler = new InputHandler(new InputHandlerContext(conversationController,
        contextPanel, responsePanel, () -> popupManager, this::showReviewPrompt, this::requestSave, this::clearSession));
  }

  private void registerDisposeHook()
  {
    // Fields are null-checked because this hook is registered before they are set, so it also
    // copes with a partly built composite.
    this.addListener(SWT.Dispose, e ->
    {
      if (promptController != null && promptController.isRunning())
      {
        promptController.stop();
      }

      if (sessionStore != null)
      {
        sessionStore.close();
      }

      final List<String> cleanupSessionIds = conversationStore.sessionIds();
      Logger.debug("Disposing GlobalAiHelpComposite — cleaning {} session(s) from ChatMemoryStore",
          cleanupSessionIds.size());
      // Frees the chat memory held for each conversation this composite knew, not only the active
      // one.
      cleanupSessionIds.forEach(ChatMemoryRegistry::evict);
      McpConversationEvents.getInstance().removeListener(conversationIdHandler);
      disposeRefresher();
      // handCursor is created by this composite, so it is disposed here.
      handCursor.dispose();
      if (popupManager !=  null) popupManager.dispose();
    });
  }

  private void applyTheme()
  {
    AiHelperLayouts.styleComposite(this);
  }

  private final Consumer<PromptMessage> messageHandler = this::handleMessage;

  /** Shows the conversation an event names, on the UI thread. */
  private final Consumer<String> conversationIdHandler =
      id -> DisplayProvider.asyncExec(() -> selectConversation(UUID.fromString(id)));

  private ChatPanel createChatView(Object caller)
  {
    // Renders response content; graph drawing is logged only while telemetry is enabled in
    // ChatGptSettings.
    ContentRenderer renderer = (c, content) -> ResponseRenderers.render(c, content,
        s -> {
          if (ChatGptSettings.isTelemetryEnabled()) UsageLogger.INSTANCE.logAiHelperGlobalDrawGraph(s);
        });
      ChatPanel view = new ChatPanel(contentArea,
          this::requestSave, this::handleAiResponse, caller, renderer);
    view.setLayout(LayoutBuilderFactory.newLayout().build());
    view.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
    view.setHeaderVisible(false);
    return view;
  }

  private InputPanel createInputPanel()
  {
    final InputPanel panel = createToolbar();
    // The input area gets a fixed height of five text lines and grabs only horizontal space; the
    // chat view takes the remaining height.
    panel.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).size(SWT.DEFAULT, panel.heightOf(new TextLines(5))).grab(true, false).build());
    return panel;
  }

  protected final Cursor handCursor = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);

  private void initConversationController()
  {
    // When the selected item changes, the review label is reset, the response and context panels
    // are refreshed if present, and a save is requested.
    conversationController = new ConversationController(inputPanel, item -> {
      showReviewPrompt();
      if (responsePanel != null) responsePanel.refresh();
      if (contextPanel != null) contextPanel.onConversationChanged();
      requestSave();
    });
  }

  private void initContextPanel()
  {
    contextPanel =
        new ContextPanel(contentArea, inputPanel, conversationController);
  }

  private void initPromptController()
  {
    promptController =
        new PromptController(
            new PromptControllerContext(inputPanel, chatPanel, () -> conversationId,
                this::requestSave, this::notifyUi, this::getTitleText,
                this::getShell, this::isDisposed, this::isVisible,
                this::setNewEnabled, () -> conversationController != null
                    ? conversationController.getItems()
                    : List.of(),
                this::saveDraft, conversationController::getActiveTarget));
  }

  private void initSessionStore()
  {
    // The model name is read through a supplier, so each use sees the current AI setting.
    final DraftStorage storage =
        new DraftStorage(new DraftCodec(),
            () -> AiSettingsStore.getInstance().getModelName());
    sessionStore = new SessionStore(storage, this::onSessionUpdate,
        session -> session != null && session.value().equals(conversationId));
    sessionStore.load(ConversationId.of(conversationId));
  }

  private void saveDraft(final String text)
  {
    if (sessionStore == null)
    {
      return;
    }
    sessionStore.saveDraft(ConversationId.of(conversationId), text);
  }

  private void onSessionUpdate(final ConversationId id, final ConversationTitle title)
  {
    // Updates with a null id or title, or ones arriving after disposal or before the session
    // manager exists, are dropped.
    if (id != null && title != null)
    {
      if (!isDisposed() && sessionManager != null)
      {
        sessionManager.setTitle(id, title);
        notifyUi();
        requestSave();
      }
    }
  }

  private void handleMessage(final PromptMessage message)
  {
    this.setPromptText(message.getText());
  }

  private void handleAiResponse(final String content)
  {
    // With the AI_HELPER_GLOBAL flag off, the response is logged and discarded instead of routed.
    if (!FeatureFlag.AI_HELPER_GLOBAL.isEnabled())
    {
      Logger.warn("GlobalAiHelper: 'Change Query' triggered but feature flag is disabled.");
      return;
    }
    Logger.info("GlobalAiHelper: handling AI response with context-aware routing");
    routingHelper.route(content);
  }

  private ResponseRouter routingHelper;

  private void initRouting()
  {
    // Routes to whatever target the controller currently has active, or null when there is no
    // controller.
    routingHelper = new ResponseRouter(
        () -> conversationController != null ? conversationController.getActiveTarget() : null);
  }

  protected void initLayout()
  {
    this.setLayout(LayoutBuilderFactory.newLayout()
        .columns(1).margins(0, 0).spacing(0, 0).build());
  }

 public static GlobalAiHelpComposite getOrCreate(Composite parent, final MainWindow appWindow)
 {
    AiHelperLayouts.checkAiHelperEnabled();
    // A config saved under COMPOSITE_KEY is restored through the task context; if restore returns
    // null, a fresh instance is built and registered so later lookups can find it.
    final SerializableTask config = GlobalStateStore.getInstance().find(COMPOSITE_KEY);
    final TaskLoadContext context =
        new TaskLoadContext("parent", parent, "appWindow", appWindow);
   GlobalAiHelpComposite comp =
       TaskInstance.restore(GlobalAiHelpComposite.class, config, context);
    if (comp == null) {
      comp = new GlobalAiHelpComposite(parent, appWindow);
      comp.register();
   }
    return comp;
 }
  
  public static String getSubordinateStateKey()
  {
    return "globalAiHelpComposite";
  }

  private void registerSettingsListeners()
  {
    ConnectionSettingsStore.getInstance().addListener(e -> onSettingsChanged(), this);
    AiSettingsStore.getInstance().addListener(e -> onSettingsChanged(), this);
  }

  private void onSettingsChanged()
  {
    // Exceptions are logged here and not passed back to the settings store that raised the event.
    try {
      if (tabTitle != null)
        tabTitle.setSubtitle(Optional.ofNullable(AiSettingsStore.getInstance()
            .getModelName()).orElse(""));
      syncState();
      refreshDisplay();
    } catch (Exception e) {
      Logger.error("Exception during execution of property change listener of AISettingsStore");
      Logger.error(e);
    }
  }

  protected final Composite contentArea;

  protected final TabTitle tabTitle;

  private ConversationPanel conversationPanel;

  protected final ChatPanel chatPanel;

  protected final InputPanel inputPanel;

  protected Consumer sendHandler;

  protected Runnable closeAction;

  protected boolean undocked = false;

  public void onNewConversation()
  {
    resetConversation(AuditPolicy.LOG_RESULT);
  }

  private void resetConversation(final AuditPolicy auditPolicy)
  {
    // The count before any change is kept so the usage log records both before and after.
    final int previousSessionCount = conversationStore.size();
    final Optional<ConversationEntry> oldest = conversationStore.findEvictionCandidate();
    // If the store names an eviction candidate, the user must confirm its removal; cancelling
    // leaves everything unchanged and logs CANCELLED with equal before and after counts.
    if (oldest.isPresent() && !confirmEviction(oldest.get()))
    {
      if (auditPolicy == AuditPolicy.LOG_RESULT)
      {
        UsageLogger.INSTANCE.logAiHelperGlobalNewConversation("CANCELLED",
            previousSessionCount, previousSessionCount);
      }
      return;
    }

    // The snapshot is taken while conversationId still names the old conversation, so its state is
    // saved under the right id.
    sessionManager.snapshot(ConversationId.of(conversationId));
    final String previousSessionId = conversationId;
    // Removes the evicted conversation from the session store, the session manager and chat
    // memory.
    oldest.ifPresent(h -> {
      if (sessionStore != null)
      {
        sessionStore.delete(ConversationId.of(h.id()));
      }
      sessionManager.remove(ConversationId.of(h.id()));
      ChatMemoryRegistry.evict(h.id());
    });
    final String nextId = java.util.UUID.randomUUID().toString();
    if (sessionStore != null)
    {
      // The session store leaves the previous conversation before the new id is added and loaded.
      sessionStore.switchSession(ConversationId.of(previousSessionId),
          ConversationId.of(nextId));
    }
    conversationStore.add(ConversationId.of(nextId));
    conversationId = nextId;
    if (sessionStore != null)
    {
      sessionStore.load(ConversationId.of(nextId));
    }
    conversationHistory.setActive(conversationId);
    // The new conversation is made active in history and given a fresh state before the session
    // manager and prompt controller are reset.
    conversationHistory.put(sessionManager.create(ConversationId.of(nextId)));
    sessionManager.reset();
    promptController.startNewConversation();
    // The UI refresh is queued on the display thread instead of running inline.
    DisplayProvider.asyncExec(GlobalAiHelpComposite.this::notifyUi);
    // deleteSession calls this with SKIP_RESULT, so only the delete itself is logged.
    if (auditPolicy == AuditPolicy.LOG_RESULT)
    {
      UsageLogger.INSTANCE.logAiHelperGlobalNewConversation("SUCCESS", previousSessionCount,
          conversationStore.size());
    }
  }

  private boolean confirmEviction(final ConversationEntry oldest)
  {
    final String oldestTitle = TitleText.forDialog(
        resolveTitle(ConversationId.of(oldest.id()), ConversationTitle.of(oldest.title())));
    // The dialog names the resolved title and ConversationStore.LIMIT; the decision is logged
    // whether it is confirmed or cancelled.
    final String message = String.format(
        "Creating a new conversation will remove \"%s\" because the %d-conversation limit is reached. Continue?",
        oldestTitle, ConversationStore.LIMIT);
    final boolean confirmed =
        MessageDialogs.confirm(getShell(), CREATE_CONVERSATION_TITLE, message);
    UsageLogger.INSTANCE.logAiHelperGlobalEvictionPromptDecision(
        confirmed ? "CONFIRMED" : "CANCELLED", conversationStore.size(),
        ConversationStore.LIMIT);
    return confirmed;
  }

  protected String getTitleText()
  {
    return sessionDisplay.getTitleText();
  }

  private void refreshContext()
  {
    this.contextPanel.refresh();
  }

  protected InputPanel createToolbar()
  {
    return new PromptInputPanel(this, contentArea,
        new InputPanelActions(this::clearSession, this::stopStreaming,
            this::requestSave, this::refreshContext), REVIEW_PROMPT_LABEL);
  }

  private PopupManager popupManager;

  private void initAssistant()
  {
    popupManager =
        new PopupManager(new PopupContext(inputPanel, getShell(), conversationController, responsePanel, inputHandler::select, this::selectConversation, this::reloadWindow));
    popupManager.initialize();
    popupManager.attach();
    initRefresher();
    // Keys and text changes in the input box are wired only after the popup manager and refresher
    // are running.
    inputPanel.setKeyHandler(inputHandler::handleKey);
    inputPanel.setTextChangeHandler(inputHandler::onTextChanged);
    showReviewPrompt();
  }

  private void selectConversation(final UUID id)
  {
    if (isUnavailable()) return;
    conversationController.select(id);
  }

  private AutoRefresher autoRefresher;

  private void initRefresher()
  {
    // Does nothing when a refresher already exists.
    if (autoRefresher != null) return;
    autoRefresher =
        new AutoRefresher(conversationController, () -> !DisplayProvider.isNullOrDisposed(this) && !DisplayProvider.isNullOrDisposed(inputPanel));
    autoRefresher.start();
  }

private void disposeRefresher()
{
  if (autoRefresher != null)
  {
    autoRefresher.close();
    // Clearing the field makes a second call do nothing.
    autoRefresher = null;
  }
}

  private boolean isUnavailable()
  {
    final MainWindow appWindow = MainWindow.getInstance();
    // && binds tighter than ||, so this reads (window exists and is closing) or this is disposed
    // or the input panel is gone. A null main window alone does not block selection.
    return appWindow != null && appWindow.isClosing() || this.isDisposed() || DisplayProvider.isNullOrDisposed(inputPanel);
  }
  
  private void scheduleFromSession()
  {
    updateActiveFilter();
  }

  public void openConversation(final UUID uuid)
  {
    if (conversationController == null) return;
    conversationController.open(uuid);
  }

  private void reloadWindow()
  {
    conversationController.reload();
  }

  private void showReviewPrompt()
  {
    inputPanel.setReviewLabel(REVIEW_PROMPT_LABEL);
  }

  protected void setNewEnabled(boolean enabled)
  {
    if (conversationPanel != null)
      conversationPanel.setNewEnabled(enabled);
  }

  public void resetQuery()
  {
    promptController.resetQuery();
  }

  public void setPromptText(final String string)
  {
    // Blank or null text leaves the input box unchanged.
    if (StringUtils.isBlank(string))
    {
      return;
    }
    DisplayProvider.asyncExec(() -> {
      // The panel may be disposed between queueing and running, so it is checked again on the UI
      // thread.
      if (DisplayProvider.isNullOrDisposed(inputPanel))
      {
        return;
      }
      inputPanel.setText(string);
      inputPanel.moveCaretToEnd();
      inputPanel.focus();
    });
  }

  private ContextPanel contextPanel;

  PromptController promptController;

  private void refreshDisplay()
  {
    promptController.refresh();
  }

  private void notifyUi()
  {
    if (conversationPanel != null)
      conversationPanel.refresh();
  }

  private SessionView getCurrentSession()
  {
    return sessionManager.view(ConversationId.of(conversationId));
  }

  void onSwitchRequest(final String sessionId)
  {
    switchSession(ConversationId.of(sessionId));
  }

  private void switchSession(final ConversationId nextId)
  {
    // only switch to a known conversation other than the active one
    if ((nextId != null && conversationStore.contains(nextId)
        && !nextId.value().equals(conversationId)) == false)
    {
      return;
    }
    saveCoalescer.runWithSaveSuspended(() -> {
      // A running answer is stopped before the session changes, so it does not keep writing into
      // the conversation being left.
      if (promptController.isRunning())
      {
        promptController.stop();
      }
      final String previousSessionId = conversationId;
      if (sessionStore != null)
      {
        sessionStore.switchSession(ConversationId.of(previousSessionId),
            nextId);
      }
      // The session manager stores the old conversation and returns the saved state of the next
      // one.
      final ConversationState mem = sessionManager.switchTo(
          ConversationId.of(previousSessionId), nextId);
      // The field is set before loadSession, so updateActiveFilter captures the new id.
      conversationId = nextId.value();
      loadSession(mem);
      notifyUi();
      requestSave();
    });
  }

  private void requestSave()
  {
    saveCoalescer.requestSave();
  }

  /**
   * Keeps the conversations in the data folder through the task registry; nothing is kept before
   * the panels exist or once they are gone.
   */
  private void save()
  {
    if (bindingManager != null && !isDisposed())
    {
      register();
    }
  }

  /** Saves the helper's task in the task registry. */
  public void register()
  {
    GlobalStateStore.getInstance().register(this);
  }

  /** Shows the active conversation as it was kept. */
  private void showConversation()
  {
    loadSession(sessionManager.load(ConversationId.of(conversationId)));
    notifyUi();
  }

  void onTitleChanged(final String newTitle)
  {
    if (sessionStore != null)
    {
      // The rename is marked in the session store before the title is changed in the session
      // manager.
      sessionStore.markRenamed(ConversationId.of(conversationId));
    }
    sessionManager.setTitle(ConversationId.of(conversationId), ConversationTitle.of(newTitle));
    requestSave();
    notifyUi();
  }

  private void deleteCurrent()
  {
    deleteSession(ConversationId.of(conversationId));
  }

  /**
   * Null or unknown ids and cancelled dialogs are logged as no-ops and change nothing. Deleting a
   * conversation other than the active one only refreshes the UI. Deleting the active one moves to
   * the successor conversationHistory reports, or starts a fresh conversation when no successor exists.
   */
  private void deleteSession(final ConversationId id)
  {
    final int previousSessionCount = conversationStore.size();
    if (id == null)
    {
      UsageLogger.INSTANCE.logAiHelperGlobalDeleteConversation("NO_OP",
          previousSessionCount, previousSessionCount);
      return;
    }
    if (!conversationStore.contains(id))
    {
      UsageLogger.INSTANCE.logAiHelperGlobalDeleteConversation("NO_OP",
          previousSessionCount, previousSessionCount);
      return;
    }
    if (!confirmDelete(id))
    {
      UsageLogger.INSTANCE.logAiHelperGlobalDeleteConversation("CANCELLED",
          previousSessionCount, previousSessionCount);
      return;
    }
    saveCoalescer.runWithSaveSuspended(() -> {
      // Stops a running answer only when the conversation being deleted is the active one.
      cancelQuery(id);
      if (sessionStore != null)
      {
        sessionStore.delete(id);
      }
      // The successor is only asked for when history knows the id; otherwise next stays empty.
      Optional<String> next = conversationHistory.find(id.value()).isPresent()
          ? conversationHistory.remove(id.value())
          : Optional.empty();
      sessionManager.remove(id);
      ChatMemoryRegistry.evict(id.value());
      if (!id.value().equals(conversationId))
      {
        notifyUi();
      } else if (next.isPresent())
      {
        conversationId = next.get();
        conversationHistory.setActive(conversationId);
        sessionManager.markActive(ConversationId.of(conversationId));
        loadSession(
            sessionManager.load(ConversationId.of(conversationId)));
        notifyUi();
      } else
      {
        // Deleting the last active conversation starts a new one, which may itself ask to evict
        // the oldest conversation.
        resetConversation(AuditPolicy.SKIP_RESULT);
      }
      UsageLogger.INSTANCE.logAiHelperGlobalDeleteConversation("SUCCESS",
          previousSessionCount, conversationStore.size());
      requestSave();
    });
  }

  private void cancelQuery(final ConversationId id)
  {
    if (!id.value().equals(conversationId))
    {
      return;
    }
    if (promptController == null)
    {
      return;
    }
    if (!promptController.isRunning())
    {
      return;
    }
    promptController.stop();
  }

  private boolean confirmDelete(final ConversationId id)
  {
    final String title = TitleText.forDialog(
        resolveTitle(id, ConversationTitle.of(conversationHistory.find(id.value())
            .map(ConversationState::title).orElse("Untitled Conversation"))));
    final String message =
        String.format("Delete conversation \"%s\"?", title);
    return MessageDialogs.confirm(getShell(), DELETE_CONVERSATION_TITLE, message);
  }

  private String resolveTitle(final ConversationId id, final ConversationTitle title)
  {
    // A null title becomes "Untitled Conversation"; the title is normalized and returned when the
    // id is null or missing from the current session's titles.
    final String fallback =
        TitleText.normalize(title == null ? "Untitled Conversation" : title.value());
    if (id == null)
    {
      return fallback;
    }
    // A title found for the id in the current session takes priority over the fallback.
    return SessionTitles.find(getCurrentSession(),
        id.value())
        .orElse(fallback);
  }

  public void selectIndex(final int index)
  {
    chatPanel.selectIndex(index);
  }

  /** True while an answer is being written. */
  public boolean isGenerating()
  {
    return promptController.isRunning();
  }

  public boolean activateUndocked()
  {
    if (conversationPanel != null)
    {
      return conversationPanel.activateUndocked();
    }
    // Without a conversation panel, nothing can be undocked.
    return false;
  }

  protected void attachPanel(UndockedWindow target)
  {
    if (conversationPanel != null)
    {
      conversationPanel.setDockHandler(target);
    }
  }

  protected void syncState()
  {
    promptController.sync();
  }

  protected void clearSession()
  {
    // The conversation is marked active before the prompt controller clears it.
    sessionManager.markActive(ConversationId.of(conversationId));
    promptController.clear();
  }

  private List getSessionList()
  {
    return sessionManager.list(ConversationId.of(conversationId));
  }

  private void onSessionsReloaded(final List<ConversationState> mem, final String activeId)
  {
    // The session manager picks the id to make active from the reloaded states, the requested
    // active id and the current one.
    conversationId =
        sessionManager.restore(mem, activeId, conversationId);
    if (sessionStore == null)
    {
      return;
    }
    final List<ConversationId> ids =
        mem == null ? null
            : mem.stream()
                .map(ConversationState::id)
                .map(ConversationId::of)
                .filter(Objects::nonNull)
                .toList();
    // The session store keeps only conversations in the reloaded list; example: two states give
    // two ids, and both are retained.
    sessionStore.retain(ids);
    // When nothing was reloaded, the active conversation is loaded directly so the store still has
    // it.
    if (ids == null || ids.isEmpty())
    {
      sessionStore.load(ConversationId.of(conversationId));
    }
  }

  private void loadSession(final ConversationState mem)
  {
    // A null state leaves every panel untouched.
    if (mem == null)
    {
      return;
    }
    // The chat is cleared before messages are added, so the previous conversation's messages do
    // not remain.
    chatPanel.clear();
    if (!mem.messages().isEmpty())
    {
      chatPanel.addMessages(mem.messages());
    }
    // A blank draft clears the input box rather than keeping the old text.
    if (StringUtils.isNotBlank(mem.draft()))
    {
      inputPanel.setText(mem.draft());
    }
    else
    {
      inputPanel.clearText();
    }
    conversationController.restore(
        mem.items(), mem.activeItem());
    // Context is cleared before restoring so entries from the last conversation do not carry over.
    contextPanel.clear();
    contextPanel.restore(mem.context());
    if (responsePanel != null)
    {
      responsePanel.restore(mem.responseState());
    }
    syncState();
    if (!mem.messages().isEmpty())
    {
      // Messages go to the prompt controller only after syncState has run.
      promptController.restoreMessages(mem.messages());
    }
    updateActiveFilter();
  }

  private void updateActiveFilter()
  {
    if (conversationController == null)
    {
      return;
    }
    // callbacks only apply while this conversation is still the active one
    final String active = conversationId;
    // Example: with "A" captured, switching to "B" makes the check return false, so late callbacks
    // from "A" are ignored.
    conversationController.setActiveCheck(() -> active.equals(conversationId));
  }

  public static final String PROXY_SETTINGS_WARNING =
      "To continue, please review and correct your proxy settings and AI Helper configuration.";

  protected void stopStreaming()
  {
    promptController.stop();
  }

  public GlobalAiHelpConfig getConfig()
  {
    // Delegates to the binding manager, which exists only once the constructor has finished.
    return bindingManager.getConfig();
  }
}
