/*
 * Turns the active tab and the attached contexts into text for a chat message. An Active tab
 * section comes first, then an Attached context (N) section, with one "- label: name" line per
 * item. Connection, database and collection are added only when not blank. With neither part
 * present it returns an empty string.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

final class ContextTextBuilder {

	private ContextTextBuilder() {
	}

	static String buildContextText(ContextItem activeTab, List contexts) {
		// With active tab A and contexts [A, null, B], only B is attached, and the header reads
		// Attached context (1).
		var attached = filterContexts(activeTab, contexts);
		if (activeTab == null && isEmptyList(attached))
			return "";

		var builder = new StringBuilder();
		if (activeTab != null)
			appendActiveTab(builder, activeTab);
		if (!isEmptyList(attached))
			appendAttachedContexts(builder, attached);
		return builder.toString();
	}

	private static List filterContexts(ContextItem activeTab, List contexts) {
		// Null or empty input is returned as it is; otherwise a new list is built.
		if (contexts == null || contexts.isEmpty())
			return contexts;

		var filtered = new ArrayList<ContextItem>(contexts.size());
		for (ContextItem context : (List<ContextItem>) contexts) {
			if (context == null)
				continue;
			if (activeTab != null && Objects.equals(context, activeTab))
				continue;
			filtered.add(context);
		}
		return filtered;
	}

	private static boolean isEmptyList(List list) {
		return null == list || list.isEmpty();
	}

	private static void appendActiveTab(StringBuilder builder, ContextItem tab) {
		builder.append("\n\nActive tab:");
		appendContext(builder, "tab", tab);
	}

	private static void appendAttachedContexts(StringBuilder builder, List contexts) {
		builder.append("\n\nAttached context (").append(contexts.size()).append("):");
		for (ContextItem context : (List<ContextItem>) contexts) {
			// Items of type TAB are labelled tab, and all others collection.
			String label = context.getType() == ContextType.TAB ? "tab" : "collection";
			appendContext(builder, label, context);
		}
	}

	private static void appendContext(StringBuilder builder, String label, ContextItem context) {
		// A null display name prints as an empty string.
		builder.append("\n- ")
				.append(label)
				.append(": ")
				.append(StringUtils.defaultString(context.displayName()));
		if (StringUtils.isNotBlank(context.getConnectionName()))
			builder.append(" | connection=")
					.append(context.getConnectionName());
		if (StringUtils.isNotBlank(context.getDatabaseName()))
			builder.append(" | database=")
					.append(context.getDatabaseName());
		if (StringUtils.isNotBlank(context.getCollectionName()))
			builder.append(" | collection=")
					.append(context.getCollectionName());
	}
}
