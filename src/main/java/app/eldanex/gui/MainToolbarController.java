package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Builds the main window's toolbar and runs its actions.
 */
public class MainToolbarController {
  final JobExecutor appWindow;
  final ToolBar toolBar;

  MainToolbarController(JobExecutor appWindow, Composite parent) {
    this.appWindow = appWindow;
    toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
    toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    addItem("Exit", new ExitSelectionListener(this));
  }

  ToolItem addItem(String text, org.eclipse.swt.events.SelectionListener listener) {
    ToolItem item = new ToolItem(toolBar, SWT.PUSH);
    item.setText(text);
    item.addSelectionListener(listener);
    return item;
  }

  /** Closes the main window, which asks for confirmation first. */
  void exit() {
    appWindow.shell.close();
  }
}
