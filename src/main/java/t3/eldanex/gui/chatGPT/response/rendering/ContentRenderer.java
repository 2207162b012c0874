package t3.eldanex.gui.chatGPT.response.rendering;

import org.eclipse.swt.widgets.Composite;

/** Shows an answer's text in a composite. */
@FunctionalInterface
public interface ContentRenderer {

	/**
	 * Creates widgets in the parent, so it must run on the parent's display thread.
	 */
	void render(Composite parent, String content);
}
