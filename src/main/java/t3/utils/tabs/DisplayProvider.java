package t3.utils.tabs;

import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.widgets.Display;

/**
 * Helpers for work that must happen on the SWT UI thread.
 */
public class DisplayProvider {

	/**
	 * Completes the future on the UI thread, so whoever waits on it may touch widgets.
	 */
	public static <T> void complete( CompletableFuture<T> future, T value ) {
		Display.getDefault().asyncExec( () -> future.complete( value ) );
	}

	/**
	 * Fails the future on the UI thread, so whoever waits on it may touch widgets.
	 */
	public static void completeExceptionally( CompletableFuture<?> future, Throwable error ) {
		Display.getDefault().asyncExec( () -> future.completeExceptionally( error ) );
	}
}
