package t3.utils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Helpers of the tree views.
 */
public final class TreeUtils {
	private TreeUtils() {
	}

	public static ViewSettings defaultSettings() {
		return new ViewSettings();
	}

	/** The elements of the list that are of the type. */
	public static <T> List<T> filter(List<?> list, Class<T> type) {
		// Keeps the list's order; elements of other types, and nulls, are dropped.
		return list.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}
}
