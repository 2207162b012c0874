/*
 * Builds a modal dialog that collects a repository name and a local folder path and checks both on
 * every keystroke. Each Text's modify listener runs its validator. A failed check shows an
 * ErrorPopup under the field and tints it. A passed check clears the popup and stores the trimmed
 * value. Both outcomes end by recomputing whether the Add button is enabled, and that button only
 * turns on when both flags are true. After the dialog closes with OK, callers read getRepoName and
 * getRepoPath, which hold null while their field is invalid.
 */
package t3.eldanex.gui.panes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.OperatingSystem;
import t3.utils.gui.ErrorPopup;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;

public class AddRepositoryDialog extends BaseDialog {
  /**
   * Names and paths given by the caller. The validators scan them in full on each edit and compare
   * case-insensitively.
   */
  Set<String> existingNames;
  Set<String> existingPaths;

  private Text nameText;
  private Text pathText;
  private ErrorPopup nameError = null;
  private ErrorPopup pathError = null;

  Button addButton;

  private String repoName;
  private String repoPath;

  /**
   * Both flags start false, so Add stays disabled until each field has passed its validator at
   * least once.
   */
  private boolean nameValid = false;
  private boolean pathValid = false;

  public AddRepositoryDialog(Shell parentShell, Set<String> existingNames, Set<String> existingPaths) {
    super(parentShell);

    this.existingNames = existingNames;
    this.existingPaths = existingPaths;
  }

  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText("Add local GIT repository");
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    composite.setLayout(LayoutBuilderFactory.newLayout().build());
    // Fixes the content width at 370 pixels and lets the height follow the contents.
    composite.setLayoutData(GridDataBuilderFactory.newData().size(370, SWT.DEFAULT).grab(true, false).build());

    Label label = new Label(composite, SWT.NONE);
    label.setText("Repository name");
    {
      Composite comp = new Composite(composite, SWT.NONE);
      comp.setLayout(LayoutBuilderFactory.newLayout().build());
      comp.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());

      nameText = new Text(comp, SWT.BORDER);
      nameText.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
    }

    Label pl = new Label(composite, SWT.NONE);
    pl.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
    pl.setText("Repository path");
    {
      Composite comp = new Composite(composite, SWT.NONE);
      comp.setLayout(LayoutBuilderFactory.newLayout().columns(2).build());
      comp.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());
      pathText = new Text(comp, SWT.BORDER);
      pathText.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).build());

      Label browseButton = new Label(comp, SWT.NONE);
      browseButton.setImage(IconProvider.getImage(IconId.FilePicker));
      browseButton.setToolTipText("Browse for folder");
      // The browse control is a Label with a mouse listener, so the folder picker opens on mouse
      // release over the icon.
      browseButton.addMouseListener(new BrowseClickListener(this));
    }
    ModifyListener nameChangeListener;
    {
      nameChangeListener = (e) -> {
        validateName();
      };
      nameText.addModifyListener(nameChangeListener);
    }
    ModifyListener pathChangeListener;
    {
      pathChangeListener = (e) -> {
        validatePath();
      };
      pathText.addModifyListener(pathChangeListener);
    }

    // Disposing a field also disposes its popup, so no ErrorPopup is left behind once the dialog
    // area is torn down.
    nameText.addDisposeListener((e) -> { onNameDisposed(); });
    pathText.addDisposeListener((e) -> { onPathDisposed(); });

    return composite;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // The button order depends on the platform: Add comes first on Windows and Cancel comes first
    // elsewhere. Add is the default button in both cases.
    if (OperatingSystem.isWindows()) {
      addButton = createButton(parent, IDialogConstants.OK_ID, "Add", true);
      createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    } else {
      createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
      addButton = createButton(parent, IDialogConstants.OK_ID, "Add", true);
    }

    // Add starts disabled; updateAddButton turns it on later.
    if (!DisplayProvider.isNullOrDisposed(addButton)) {
      addButton.setEnabled(false);
    }
  }

  final void browseForFolder() {
    String selected = new DirectoryDialog(getShell()).open();

    // The DirectoryDialog returns null when the user cancels, and then the path field is left
    // unchanged.
    if (selected != null) {
      // setText fires the path field's modify listener, so the chosen folder is validated at once.
      // The selection call then puts the caret at the end of the text.
      pathText.setText(selected);
      pathText.setFocus();
      pathText.setSelection(selected.length());
    }
  }

  private void validateName() {
    // Leading and trailing spaces are dropped before the checks, so "  core " is checked and
    // stored as "core".
    String name = nameText.getText().trim();

    if (name.isEmpty()) {
      repoName = null;
      String message = "Repository name is required";
      String title = "Invalid repository name";
      showError(nameText, title, message, true);

      markNameInvalid();
      return;
    }

    for (String existing : existingNames) {
      // The match ignores case, so an existing "Core" rejects "core" and "CORE".
      if (existing.equalsIgnoreCase(name)) {
        String message = "Repository name already exists.\nPlease choose a different one";
        String title = "Invalid repository name";
        showError(nameText, title, message, true);

        markNameInvalid();
        return;
      }
    }

    // On success the popup is disposed, the background is restored and the trimmed name is kept
    // for getRepoName.
    clearError(nameText, true);
    repoName = name;

    nameValid = true;
    updateAddButton();
  }

  private void validatePath() {
    String path = pathText.getText().trim();

    if (path.isEmpty()) {
      String message = "Repository path is required";
      String title = "Invalid repository path";
      showError(pathText, title, message, false);
      markPathInvalid();

      return;
    }

    // The text is compared as typed (trimmed, ignoring case), not as a resolved path.
    for (String existing : existingPaths) {
      if (existing.equalsIgnoreCase(path)) {
        String message = "Repository path already exists.\nPlease choose a different one";
        String title = "Invalid repository path";
        showError(pathText, title, message, false);
        markPathInvalid();

        return;
      }
    }

    Path p = Paths.get(path);
    // Existence is checked before the directory test, so a missing path reports "does not exist"
    // rather than "not a directory".
    if (!Files.exists(p)) {
      String message = "Repository path does not exist";
      String title = "Invalid repository path";
      showError(pathText, title, message, false);
      markPathInvalid();

      return;
    }

    if (!Files.isDirectory(p)) {
      String message = "Repository path is not a directory";
      String title = "Invalid repository path";
      showError(pathText, title, message, false);
      markPathInvalid();

      return;
    }

    clearError(pathText, false);
    repoPath = path;

    pathValid = true;
    updateAddButton();
  }

  /**
   * Clears the stored value along with the flag, so getRepoName never returns a name that no
   * longer passes.
   */
  private void markNameInvalid() {
    repoName = null;
    nameValid = false;
    updateAddButton();
  }

  private void markPathInvalid() {
    repoPath = null;
    pathValid = false;
    updateAddButton();
  }

  private void onNameDisposed() {
    clearError(nameText, true);
  }

  private void onPathDisposed() {
    clearError(pathText, false);
  }

  /**
   * Reuses the field's popup if it is still alive and otherwise creates one and records it in the
   * slot chosen by the name flag. The message is then updated and the field is tinted as bad.
   */
  private void showError(Text text, String title, String message, boolean name) {
    ErrorPopup popup = errorFor(name);
    if (popup == null || popup.isDisposed()) {
      popup = createError(text, title, name);
      setError(name, popup);
    }

    popup.setText(message);
    popup.setVisible(true);
    markBad(text);
  }

  private ErrorPopup errorFor(boolean name) {
    return name ? nameError : pathError;
  }

  private void setError(boolean name, ErrorPopup popup) {
    if (name)
      nameError = popup;
    else
      pathError = popup;
  }

  /**
   * Places the popup just below the field. The popup's close callback runs hideError, which
   * disposes it and empties its slot so the next error creates a fresh one.
   */
  private ErrorPopup createError(Text text, String title, boolean name) {
    Point location = locationOf(text);
    ErrorPopup popup = new ErrorPopup(location, text.getShell(), text, null, () -> hideError(name), false, false,
        title);

    return popup;
  }

  private void hideError(boolean name) {
    ErrorPopup popup = errorFor(name);
    if (popup != null && !popup.isDisposed()) {
      popup.dispose();
    }

    setError(name, null);
  }

  /**
   * Hides and disposes the field's popup if it exists, empties the slot and gives the field its
   * normal background back.
   */
  private void clearError(Text text, boolean name) {
    ErrorPopup popup = name ? nameError : pathError;
    if (popup != null && !popup.isDisposed()) {
      popup.setVisible(false);
      popup.dispose();
    }

    if (name)
      nameError = null;
    else
      pathError = null;

    markOk(text);
  }

  private void markBad(Text text) {
    // Uses the themed colour when the theme defines it and the given light red RGB otherwise.
    text.setBackground(Theme.getColor("search-no-match-background", new Color(new RGB(0xE5, 0xD5, 0xD4))));
  }

  private void markOk(Text text) {
    text.setBackground(Theme.getColor("primary-background", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND)));
  }

  // ======================
  // Getters
  // ======================

  public String getRepoName() {
    return repoName;
  }

  public String getRepoPath() {
    return repoPath;
  }

  // ======================
  // Location
  // ======================

  private Point locationOf(Control control) {
    Control parent = control.getParent();
    Point p;

    if (parent != null) {
      p = parent.toDisplay(control.getLocation());
    } else {
      p = control.getLocation();
    }

    p.y += control.getSize().y;
    return p;
  }

  // ======================
  // Validation
  // ======================

  private void updateAddButton() {
    if (!DisplayProvider.isNullOrDisposed(addButton)) {
      // Add is enabled only when both the name and the path have passed.
      addButton.setEnabled(nameValid && pathValid);
    }
  }

  @Override
  protected void okPressed() {
    // If the input is not valid, this returns early and the dialog stays open. The check requires
    // both flags to be true and both stored values to be non-null.
    if (!isInputValid()) {
      return;
    }

    super.okPressed();
  }

  private boolean isInputValid() {
    return nameValid && pathValid &&
        repoName != null &&
        repoPath != null;
  }

  @Override
  protected boolean isResizable() {
    return false;
  }
}
