package t3.eldanex.gui.chatGPT.composite;

import java.util.function.BooleanSupplier;

import t3.utils.swt.DisplayProvider;

/** Reads the open tabs again every two seconds while the helper is alive, so it follows the active one. */
class AutoRefresher {

	private static final int PERIOD_MS = 2000;

	private final ConversationController controller;
	private final BooleanSupplier alive;
	private boolean closed;

	AutoRefresher(ConversationController controller, BooleanSupplier alive) {
		this.controller = controller;
		this.alive = alive;
	}

	void start() {
		DisplayProvider.getDisplay().timerExec(PERIOD_MS, this::tick);
	}

	private void tick() {
		// Stopping works by not rescheduling: after close() or once the helper is gone, at most
		// one pending tick runs.
		if (closed || !alive.getAsBoolean()) {
			return;
		}
		controller.reload();
		// Scheduled after the reload, so a slow reload delays the next tick instead of overlapping
		// it.
		DisplayProvider.getDisplay().timerExec(PERIOD_MS, this::tick);
	}

	void close() {
		closed = true;
	}
}
