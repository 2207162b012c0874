package t3.utils.actions;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Runs a registry's handlers when their keys are pressed in a control.
 */
public final class ActionBinder {
	private ActionBinder() {
	}

	public static void bind(Control control, ActionRegistry registry) {
		// Only key presses in this control are seen.
		control.addListener(SWT.KeyDown, e -> {
			for (Map.Entry<ActionId, Runnable> entry : registry.handlers.entrySet()) {
				// The key and all modifiers must match exactly, so Shift+Del does not run a Del
				// handler.
				if (entry.getKey().getFirstAccelerator() == (e.keyCode | e.stateMask)) {
					entry.getValue().run();
					// Consumes the key so the control does not handle it as well.
					e.doit = false;
				}
			}
		});
	}
}
