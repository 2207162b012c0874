package t3.utils.widgets;

import org.eclipse.jface.viewers.StructuredViewer;

/**
 * Helpers of the viewers.
 */
public final class WidgetUtils {
	private WidgetUtils() {
	}

	/** The first selected element, or null. */
	public static Object selectedElement(StructuredViewer viewer) {
		return viewer.getStructuredSelection().getFirstElement();
	}
}
