/*
 * Moves a content composite between its original parent and a separate top-level shell. open
 * builds the shell, sizes it from saved window settings, places it near the cursor, moves the
 * content into it and runs onOpen. Closing that shell or calling dock moves the content back, runs
 * onClose and disposes the shell. A live undockedShell means undocked, and open does nothing while
 * it exists.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.AiHelperUtils;
import t3.utils.FeatureChecker;
import t3.utils.settings.SettingsRegistry;
import t3.utils.settings.WindowSettings;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.LayoutBuilderFactory;

public class UndockedWindow {

	Shell undockedShell;
	private final Composite contentComposite;
	/**
	 * Captured at construction, so the content must already have its docked parent at that point.
	 */
	private final Composite originalParent;
	private final Runnable onClose;
	private final Runnable onOpen;
	private String tabTitle;
	/**
	 * Settings stored under one fixed window key; they are read for the size here and handed to
	 * the resize listener.
	 */
	final WindowSettings windowSettings;

	public UndockedWindow(Composite contentComposite, String tabTitle, Runnable onOpen, Runnable onClose) {
		windowSettings = SettingsRegistry.instance().window("AI_Helper_UnDocked_Window");
		this.contentComposite = contentComposite;
		this.originalParent = contentComposite.getParent();
		this.tabTitle = tabTitle;
		this.onOpen = onOpen;
		this.onClose = onClose;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
		if (!DisplayProvider.isNullOrDisposed(undockedShell)) {
			undockedShell.setText(tabTitle);
		}
	}

	public void open(Display display) {
		if (display == null) {
			return;
		}
		if (!DisplayProvider.isNullOrDisposed(undockedShell)) {
			return;
		}
		if (DisplayProvider.isNullOrDisposed(contentComposite) || 
				DisplayProvider.isNullOrDisposed(originalParent)) {
			return;
		}
		undockedShell = new Shell(display, SWT.SHELL_TRIM);
		undockedShell.setText(tabTitle);
		undockedShell.setLayout(LayoutBuilderFactory.rowBuilder().build());
		// The minimum width is 500, and the minimum height is the current height of the shell that
		// holds the content.
		undockedShell.setMinimumSize(500, DisplayProvider.shellOf(contentComposite.getShell()).getSize().y);
		positionWindow(display);

		// Closing the window docks the content back instead of disposing it
		undockedShell.addListener(SWT.Close, event -> {
			// Vetoing the close keeps SWT from disposing the shell with the content still inside;
			// dock moves the content out first and then disposes the shell.
			event.doit = false;
			dock();
		});

		undockedShell.addControlListener(new WindowSizeListener(this));

		contentComposite.setParent(undockedShell);
		undockedShell.layout();

		applyIcon();

		undockedShell.open();
		onOpen.run();
	}

	public void dock() {
		// Does nothing unless a shell is open, so onClose runs only after a real undock.
		if (originalParent == null || DisplayProvider.isNullOrDisposed(contentComposite)) {
			return;
		}

		if (!DisplayProvider.isNullOrDisposed(undockedShell)) {
			contentComposite.setParent(originalParent);
			originalParent.layout();

			onClose.run();
			disposeShell();
		}
	}

	public void positionWindow(Display display) {
		var defaultSize = AiHelperUtils.savedSize(windowSettings, 400, 600);
		int width = defaultSize[0];
		int height = defaultSize[1];

		undockedShell.setSize(width, height);

		Point mouse = display.getCursorLocation();
		Rectangle monitor = AiHelperUtils.monitorArea(display, mouse);
		int offset = 20;
		// Keeps the right and bottom edges on the monitor: with the cursor at (1800, 900) on a
		// 1920x1080 monitor at 0,0 and a 400x600 window, x = min(1820, 1520) = 1520 and y =
		// min(920, 480) = 480.
		int x = Math.min(mouse.x + offset, monitor.x + monitor.width - width);
		int y = Math.min(mouse.y + offset, monitor.y + monitor.height - height);
		undockedShell.setLocation(x, y);
	}

	public void disposeShell() {
		if (!DisplayProvider.isNullOrDisposed(undockedShell)) {
			undockedShell.dispose();
			// Cleared so that later checks see the window as docked.
			undockedShell = null;
		}
	}

	public boolean activate() {
		if (!DisplayProvider.isNullOrDisposed(undockedShell)) {
			Logger.trace("Activating undocked AI Helper window");
			DisplayProvider.bringToFront(undockedShell);
			return true;
		}
		return false;
	}

	public void applyIcon() {
		List images = new ArrayList();
		FeatureChecker.collectIcons(images);
		if (CollectionUtils.isNotEmpty(images)) {
			// Only the first collected image is used; with none, no icon is set.
			undockedShell.setImage((Image) images.get(0));
		}
	}

	protected void setShell(Shell undockedShell) {
		this.undockedShell = undockedShell;
	}
}
