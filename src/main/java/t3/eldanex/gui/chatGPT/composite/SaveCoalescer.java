package t3.eldanex.gui.chatGPT.composite;

import java.util.Objects;

/**
 * Coalesces save requests. Callers wrap bulk mutations in
 * {@link #runWithSaveSuspended(Runnable)}; {@code requestSave()} calls that
 * fall inside are deferred and exactly one save is performed when the
 * outermost block completes. {@link #requestSave()} calls made outside a
 * suspended block run immediately.
 */
final class SaveCoalescer {

	private final Runnable saveAction;
	private int depth;
	private boolean pendingSave;

	SaveCoalescer(Runnable saveAction) {
		this.saveAction = Objects.requireNonNull(saveAction, "saveAction");
	}

	/**
	 * Request a save. If currently inside a suspended block, the save is
	 * deferred until the block exits. Otherwise the save action runs
	 * immediately.
	 */
	void requestSave() {
		// Inside a suspended block, repeated requests collapse into one flag.
		if (depth > 0) {
			pendingSave = true;
			return;
		}
		saveAction.run();
	}

	/**
	 * Execute bulk mutation logic with save suppressed. Exactly one save is
	 * performed (if any {@link #requestSave()} calls occurred) when the
	 * outermost block completes. Nested calls are safe.
	 */
	void runWithSaveSuspended(Runnable action) {
		Objects.requireNonNull(action, "action");
		// The depth counter allows nesting, and only the outermost exit can flush.
		depth++;
		try {
			action.run();
		} finally {
			depth--;
			flushPendingSave();
		}
	}

	private void flushPendingSave() {
		// No locking is used, so all calls must be made from one thread.
		if (depth == 0 && pendingSave) {
			pendingSave = false;
			saveAction.run();
		}
	}
}
