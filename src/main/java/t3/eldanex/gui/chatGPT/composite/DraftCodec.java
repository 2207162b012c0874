/*
 * Stores each draft as a sub-document named by its conversation id, with text, title, renamed and
 * model fields, and reads them back in file order.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.Document;

/** Writes the conversations' drafts as JSON and reads them back. */
class DraftCodec {

	String encode(Map<String, DraftStorage.Draft> drafts) {
		Document document = new Document();
		drafts.forEach((id, draft) -> document.append(id, new Document("text", draft.text).append("title", draft.title)
				.append("renamed", draft.renamed).append("model", draft.model)));
		return document.toJson();
	}

	Map<String, DraftStorage.Draft> decode(String json) {
		Map<String, DraftStorage.Draft> drafts = new LinkedHashMap<>();
		Document.parse(json).forEach((id, value) -> {
			Document stored = (Document) value;
			DraftStorage.Draft draft = new DraftStorage.Draft();
			draft.text = stored.getString("text");
			draft.title = stored.getString("title");
			// A missing renamed field reads as false and missing strings as null; each top-level
			// value must be a document.
			draft.renamed = stored.getBoolean("renamed", false);
			draft.model = stored.getString("model");
			drafts.put(id, draft);
		});
		return drafts;
	}
}
