package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds the main window's menu bar.
 */
public class MainController {
  final JobExecutor appWindow;
  final Menu menuBar;
  final Menu fileMenu;

  MainController(JobExecutor appWindow, Shell shell) {
    this.appWindow = appWindow;
    menuBar = new Menu(shell, SWT.BAR);
    shell.setMenuBar(menuBar);
    fileMenu = addMenu("&File");
    addItem(fileMenu, "E&xit", new ExitSelectionListener(appWindow.toolbarController));
  }

  Menu addMenu(String text) {
    MenuItem header = new MenuItem(menuBar, SWT.CASCADE);
    header.setText(text);
    Menu menu = new Menu(header);
    header.setMenu(menu);
    return menu;
  }

  MenuItem addItem(Menu menu, String text, SelectionListener listener) {
    MenuItem item = new MenuItem(menu, SWT.PUSH);
    item.setText(text);
    item.addSelectionListener(listener);
    return item;
  }
}
