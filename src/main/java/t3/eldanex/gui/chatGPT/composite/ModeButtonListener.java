/*
 * Each selection event, whatever its details, calls toggleMode once on the controller passed in at
 * construction.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Forwards selection events to {@link ModeController#toggleMode()}. */
class ModeButtonListener extends SelectionAdapter {

	final ModeController target;

	ModeButtonListener(ModeController target) {
		this.target = target;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		target.toggleMode();
	}
}
