package app.eldanex.gui;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

/**
 * The main window: one per program, reached through {@link #getInstance()}. It holds the main
 * toolbar ({@link MainToolbarController}), the menu bar ({@link MainController}) and the work area
 * below them.
 */
public class JobExecutor {

  /** The system property that moves the data folder (default: ~/.eldanex). */
  public static final String HOME_PROPERTY = "eldanex.home";

  private static JobExecutor instance;

  final Shell shell;
  final MainToolbarController toolbarController;
  final MainController mainController;
  final Composite mainContainer;
  private boolean closing;

  public JobExecutor(Display display) {
    instance = this;
    shell = new Shell(display);
    shell.setText("Eldanex");
    shell.setLayout(new GridLayout(1, false));
    toolbarController = new MainToolbarController(this, shell);
    mainController = new MainController(this, shell);
    mainContainer = new Composite(shell, SWT.NONE);
    mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    shell.addShellListener(new ShellCloseListener(this));
    shell.setSize(1024, 768);
  }

  public static JobExecutor getInstance() {
    return instance;
  }

  public static JobExecutor current() {
    return instance;
  }

  public static Shell getShell() {
    return instance == null ? null : instance.shell;
  }

  /** The folder that keeps the program's files. */
  public static Path dataFolder() {
    String home = System.getProperty(HOME_PROPERTY);
    return home != null ? Paths.get(home) : Paths.get(System.getProperty("user.home"), ".eldanex");
  }

  /** Asks the user whether the program may close. */
  boolean confirmClose() {
    return MessageDialog.openQuestion(shell, "Exit", "Do you really want to exit?");
  }

  boolean isClosing() {
    return closing;
  }

  /** Ends the program's work once the window closes. */
  void shutdown() {
    closing = true;
    Logger.info("Shutting down");
  }

  public void open() {
    shell.open();
  }

  /** Runs the event loop until the main window is closed. */
  public void run() {
    Display display = shell.getDisplay();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }

  public static void main(String[] args) {
    Display display = new Display();
    JobExecutor window = new JobExecutor(display);
    window.open();
    window.run();
    display.dispose();
  }
}
