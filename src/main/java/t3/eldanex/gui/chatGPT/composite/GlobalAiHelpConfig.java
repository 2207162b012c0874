/*
 * Stores the AI helper's conversations in the task's property map and reads them back. The
 * package-private constructor flattens each ConversationState into maps of plain lists and strings
 * under "conversations", with the active id under "active". states() rebuilds the states from the
 * same keys and list positions, so the two methods must change together. createInstance hands this
 * config to a new GlobalAiHelpComposite.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * The saved state of the global AI helper: its conversations (title, messages, draft, attached
 * context, panels' state) and the active one.
 */
public class GlobalAiHelpConfig extends SerializableTask {

	/**
	 * Wraps an existing property map; activeId() and states() parse it as the other constructor
	 * writes it.
	 */
	public GlobalAiHelpConfig(Map properties) {
		super(properties);
	}

	GlobalAiHelpConfig(List<ConversationState> states, String activeId) {
		List<Map<String, Object>> conversations = new ArrayList<>();
		for (ConversationState state : states) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("id", state.id());
			map.put("title", state.title());
			map.put("draft", state.draft());
			// Each message becomes a two-element list, text then user flag; states() reads index 0
			// as the text and index 1 as the flag.
			map.put("messages", new ArrayList<>(state.messages().stream().map(m -> new ArrayList<>(Arrays.asList(m.getText(), m.isUser()))).toList()));
			// Each item becomes a list of source, connection, database and collection, the
			// argument order ContextItem.of takes in states().
			map.put("items", new ArrayList<>(state.items().stream().map(i -> new ArrayList<>(Arrays.asList(i.getSource(), i.getConnectionName(),
					i.getDatabaseName(), i.getCollectionName()))).toList()));
			// Copied into a new map, so later changes to the live state's map do not reach the
			// saved one.
			map.put("context", new LinkedHashMap<>(state.context()));
			map.put("responseState", state.responseState());
			map.put("time", state.time());
			conversations.add(map);
		}
		getProperties().put("conversations", conversations);
		getProperties().put("active", activeId);
	}

	@Override
	public String getType() {
		return getClass().getName();
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public TaskInstance createInstance(TaskLoadContext context) {
		return new GlobalAiHelpComposite(this, context);
	}

	String activeId() {
		return (String) getProperties().get("active");
	}

	@SuppressWarnings("unchecked")
	List<ConversationState> states() {
		List<ConversationState> states = new ArrayList<>();
		// Without a "conversations" key the loop sees an empty list, and no states come back.
		for (Map<String, Object> map : (List<Map<String, Object>>) getProperties().getOrDefault("conversations", List.of())) {
			List<ChatMessage> messages = ((List<List<Object>>) map.get("messages")).stream()
					.map(m -> new ChatMessage((String) m.get(0), (Boolean) m.get(1))).toList();
			List<ContextItem> items = ((List<List<String>>) map.get("items")).stream()
					.map(i -> ContextItem.of(i.get(0), i.get(1), i.get(2), i.get(3))).toList();
			// The active item is not among the saved keys, so each restored state gets null for
			// it.
			states.add(new ConversationState((String) map.get("id"), (String) map.get("title"), messages,
					(String) map.get("draft"), items, null, (Map<String, Object>) map.get("context"),
					(Boolean) map.get("responseState"), (Long) map.get("time")));
		}
		return states;
	}
}
