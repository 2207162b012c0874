/*
 * Single-method contract for objects that can be told to cancel.
 */
package t3.eldanex.gui.chatGPT.composite;

interface Cancellable {
	void cancel();
}
