/*
 * Builds the prompt row: a multi-line placeholder field above a toolbar "change" item and a Send
 * button. Each edit updates the buttons and runs onSubmit. Enter runs onEnterSend, Ctrl or Command
 * with Enter inserts a newline, and Shift with Enter keeps default handling. Send and change are
 * enabled only when the trimmed text is non-blank and canSend returns true; it returns false here,
 * so subclasses enable sending by overriding it. The protected layout methods let subclasses
 * reshape the row.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.tabs.WidgetFactory;

/**
 * Prompt row: text field, change-prompt-data and send buttons.
 */
public class PromptEditor extends Composite {
    final Runnable onEnterSend;
    private final Runnable onSubmit;
    private t3.utils.gui.PlaceholderTextField inputField;

    private ToolItem changeItem;
    private Button sendButton = null;
    private final String changeLabel;

    /**
     * Uses the default label for the change item.
     */
    public PromptEditor(Composite parent, Runnable onEnterSend, Runnable onSubmit, Runnable onChange) {
        this(parent, onEnterSend, onSubmit, onChange, "Review and change prompt data");
    }

    public PromptEditor(Composite parent, Runnable onEnterSend, Runnable onSubmit, Runnable onChange,
            String changeLabel) {
        super(parent, SWT.NONE);
        this.onEnterSend = onEnterSend;
        this.onSubmit = onSubmit;
        this.changeLabel = changeLabel;
        // The constructor calls createLayout and init, so an override of these or of canSend first
        // runs before a subclass constructor body.
        setLayout(createLayout());

        buildInput(this);

        Composite innerArea = new Composite(this, SWT.NONE);
        innerArea.setLayout(createInnerLayout());
        innerArea.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, false)
                .build());

        buildToolBar(innerArea, onChange);
        buildSendButton(innerArea);

        init();
    }

    protected GridLayout createLayout() {
        return LayoutBuilderFactory.newLayout().columns(1).build();
    }

    protected GridLayout createInnerLayout() {
        return LayoutBuilderFactory.newLayout().columns(2).build();
    }

    protected GridData createInputData() {
        return GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true)
                .build();
    }

    /**
     * Re-shows the placeholder when the field is empty so the new wording is visible.
     */
    public void setPlaceholderMode(boolean chatMode) {
        if (DisplayProvider.isNullOrDisposed(inputField)) {
            return;
        }
        if (chatMode) {
            inputField.setPlaceholder(
                    "Chat with Global AI Helper in natural language (Press Enter to send)");
        }
        else {
            inputField.setPlaceholder("Write your query in natural language (Press Enter to send)");
        }
        if (!inputField.getValue().isPresent() || inputField.getValue().get().isEmpty()) {
            inputField.showPlaceholder();
        }
        updateButtons();
    }

    private void buildInput(Composite composite) {
        inputField = new t3.utils.gui.PlaceholderTextField(composite,
                "Write your query in natural language (Press Enter to send)",
                SWT.BORDER | SWT.WRAP | SWT.MULTI);
        inputField.setLayoutData(createInputData());
        inputField.addChangeCallback(() -> {
            updateButtons();
            onSubmit.run();
        });

        inputField.addKeyListener(new PromptKeyListener(this));
    }

    private void buildToolBar(Composite composite, Runnable runnable) {
        ToolBar bar = (ToolBar) WidgetFactory.DEFAULT.create(composite);
        bar.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).build());

        changeItem = new ToolItem(bar, SWT.PUSH);
        changeItem.setImage(t3.utils.gui.icons.IconProvider.getImage(t3.utils.gui.icons.IconId.AiHelperChangePromptData));
        changeItem.addSelectionListener(new ChangePromptListener(this, runnable));
        changeItem.setEnabled(true);
        changeItem.setText(changeLabel);
    }

    private void buildSendButton(Composite composite) {
        sendButton = new Button(composite, SWT.NONE);
        sendButton.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).align(SWT.END, SWT.CENTER)
                .build());
        sendButton.addSelectionListener(new SendButtonListener(this));
        sendButton.setEnabled(true);
        sendButton.setText("Send");
    }

    /**
     * Keys are ignored while Send is disabled. For Return or line feed: Ctrl or Command inserts a
     * newline itself; a press without Shift sends and suppresses the default newline; with Shift
     * neither branch runs. Alt and other modifiers are not checked, so Alt+Enter also sends.
     */
    final void onKeyPressed(KeyEvent event) {
        if (DisplayProvider.isNullOrDisposed(sendButton) || !sendButton.isEnabled()) {
            return;
        }
        if (!isSendKey(event)) {
            return;
        }
        if (isModifierDown(event)) {
            insertNewline(event);
            return;
        }
        if (isPlainEnter(event)) {
            onEnterSend.run();
            event.doit = false;
        }
    }

    private boolean isSendKey(KeyEvent event) {
        return event.keyCode == SWT.CR || event.keyCode == SWT.LF;
    }

    private boolean isModifierDown(KeyEvent event) {
        return (event.stateMask & SWT.CTRL) != 0 || (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isPlainEnter(KeyEvent event) {
        return (event.stateMask & SWT.SHIFT) == 0;
    }

    private void insertNewline(KeyEvent event) {
        inputField.getTextControl().insert("\n");
        event.doit = false;
    }

    /**
     * Disables Send and the field but leaves the change item as it was.
     */
    public void resetState() {
        setSendEnabled(false);
        setInputEnabled(false);
    }

    /**
     * Field enablement follows the global AI helper availability; blank text resets the field
     * before the buttons are updated.
     */
    public void refresh(boolean focus) {
        boolean enabled = t3.eldanex.gui.chatGPT.AiHelperAvailability.isEnabled();
        if (focus) {
            focusInput();
        }
        setInputEnabled(enabled);
        if (StringUtils.isBlank(getText())) {
            resetInput();
        }
        updateButtons();
    }

    /**
     * Send and change share one state: non-blank trimmed text and canSend; nothing happens once
     * either widget is disposed.
     */
    public void updateButtons() {
        if (DisplayProvider.anyNullOrDisposed(sendButton, changeItem)) {
            return;
        }
        boolean enabled = StringUtils.isNotBlank(getText()) && canSend();
        sendButton.setEnabled(enabled);
        changeItem.setEnabled(enabled);
    }

    public void setChangeEnabled(boolean enabled) {
        changeItem.setEnabled(enabled);
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * Returns the trimmed value, or "" when the value is absent or blank.
     */
    public String getText() {
        Optional<String> value = inputField.getValue();
        String result = "";
        if (value.isPresent() && StringUtils.isNotBlank(value.get())) {
            result = value.get();
        }
        return result.trim();
    }

    public String getRawText() {
        return inputField.getValue().isPresent() ? inputField.getValue().get() : "";
    }

    public void setText(String text) {
        inputField.setText(text);
    }

    /**
     * The placeholder is re-shown only while the field is the display's focus control; the change
     * item is disabled in every case.
     */
    public void resetInput() {
        if (!DisplayProvider.isNullOrDisposed(inputField) && null != inputField.getDisplay()) {
            Control focusControl = inputField.getDisplay().getFocusControl();
            if (focusControl != null
                    && focusControl == inputField) {
                inputField.showPlaceholder();
            }
        }
        changeItem.setEnabled(false);
    }

    public void focusInput() {
        inputField.setFocus();
    }

    public void setInputEnabled(boolean enabled) {
        inputField.setEnabled(enabled);
    }

    public int getLineHeight() {
        return inputField.getTextControl().getLineHeight();
    }

    /**
     * Example: line height 17 and 3 lines give a hint of 51; the editor's preferred height with
     * that hint goes through DisplayProvider.unscale. The field's layout data must be a GridData.
     */
    public int computeHeightForLines(int lines) {
        int height = getLineHeight() * lines;
        // Temporarily set heightHint so computeSize accounts for the given height.
        GridData gridData = (GridData) inputField.getLayoutData();
        int savedHint = gridData.heightHint;
        gridData.heightHint = height;
        Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        gridData.heightHint = savedHint;
        return DisplayProvider.unscale(size.y);
    }

    public void init() {
        refresh(false);
    }

    /**
     * Returns false here, so updateButtons keeps Send and change disabled unless a subclass
     * overrides it.
     */
    public boolean canSend() {
        return false;
    }
}
