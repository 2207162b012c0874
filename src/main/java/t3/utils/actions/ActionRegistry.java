package t3.utils.actions;

import java.util.EnumMap;
import java.util.Map;

/**
 * The handlers a control gives its shortcut actions; {@link ActionBinder} runs them on their keys.
 */
public class ActionRegistry {
	/**
	 * One handler per action; the EnumMap keeps them in declaration order.
	 */
	final Map<ActionId, Runnable> handlers = new EnumMap<>(ActionId.class);

	/** The action's entry, to set its handler. */
	public Entry forAction(ActionId id) {
		// Setting a handler again replaces the earlier one.
		return handler -> handlers.put(id, handler);
	}

	/** One action of the registry. */
	public interface Entry {
		void setHandler(Runnable handler);
	}
}
