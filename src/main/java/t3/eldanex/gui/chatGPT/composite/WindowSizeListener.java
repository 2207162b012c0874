/*
 * On every resize of the undocked window, reads the shell's current size and stores its width and
 * height in the owner's window settings.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;

/** Keeps the undocked window's size in its window settings. */
class WindowSizeListener extends ControlAdapter {

	final UndockedWindow owner;

	WindowSizeListener(UndockedWindow owner) {
		this.owner = owner;
	}

	@Override
	public void controlResized(ControlEvent event) {
		Point size = owner.undockedShell.getSize();
		owner.windowSettings.setSize(size.x, size.y);
	}
}
