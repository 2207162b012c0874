/*
 * Asks for one or two JSON texts, depending on the Kind, parses them into BSON documents and then
 * applies insertOne, updateMany or deleteMany to the collection named by the tree node, using that
 * node's own connection. createDialogArea builds one text box per label in kind.fields, and
 * okPressed reads them back in the same order, so index 0 is the document or filter and index 1 is
 * the update. All parsing finishes before any server call. Errors from either step go to a red
 * label, and the dialog closes only through super.okPressed after success.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoCollection;

import t3.utils.ThrowableMessages;
import t3.utils.tabs.editor.EditorKey;
import t3.utils.tree.TreeItemNode;

/**
 * The Collection menu's dialogs: insert a document into the collection, update or remove the
 * documents a filter matches. Text that is not JSON is shown as an error and nothing is done; a
 * query tab open on the collection shows the change.
 */
class DocumentsDialog extends Dialog {

    /**
     * Each kind's fields array sets how many text boxes the dialog has and their order; okPressed
     * reads index 0 for every kind and index 1 only for UPDATE, which is the one kind with two
     * fields.
     */
    enum Kind {
        INSERT("Insert Document", "Document:"),
        UPDATE("Update Documents", "Filter:", "Update:"),
        REMOVE("Remove Documents", "Filter:");

        final String title;
        final String[] fields;

        Kind(String title, String... fields) {
            this.title = title;
            this.fields = fields;
        }
    }

    final MainWindow appWindow;
    final TreeItemNode collection;
    final Kind kind;
    /**
     * Filled by createDialogArea in the order of kind.fields and read back in that order by
     * okPressed.
     */
    final List<Text> texts = new ArrayList<>();
    Label errorLabel;

    DocumentsDialog(MainWindow appWindow, TreeItemNode collection, Kind kind) {
        super(appWindow.shell);
        this.appWindow = appWindow;
        this.collection = collection;
        this.kind = kind;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(kind.title + " - " + collection.getDatabaseName() + "." + collection.getCollectionName());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        for (String field : kind.fields) {
            new Label(area, SWT.NONE).setText(field);
            Text text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            data.widthHint = 420;
            data.heightHint = 80;
            text.setLayoutData(data);
            // texts.size() is the number of boxes made before this one, so it is 1 only for the
            // second box; for UPDATE that box gets the $set hint, and every other box hints {}.
            text.setMessage(kind == Kind.UPDATE && texts.size() == 1 ? "{\"$set\": {...}}" : "{}");
            texts.add(text);
        }
        errorLabel = new Label(area, SWT.WRAP);
        errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        errorLabel.setForeground(area.getDisplay().getSystemColor(SWT.COLOR_RED));
        return area;
    }

    /** Does the dialog's work; on wrong input or a refusal of the server the dialog stays open. */
    @Override
    protected void okPressed() {
        // Built in the same order as texts, so documents.get(i) comes from the i-th box.
        List<Document> documents = new ArrayList<>();
        try {
            for (Text text : texts) {
                // an empty filter matches every document; an empty document is not a document
                String json = text.getText().isBlank() && kind != Kind.INSERT ? "{}" : text.getText();
                documents.add(Document.parse(json));
            }
        } catch (RuntimeException e) {
            showError("Not a JSON document: " + ThrowableMessages.messageOf(e));
            return;
        }
        // The target collection is resolved on each press through the node's connection, by the
        // node's database and collection names.
        MongoCollection<Document> target = collection.getConnection().getDatabase(collection.getDatabaseName())
                .getCollection(collection.getCollectionName());
        String done;
        try {
            switch (kind) {
                case INSERT -> {
                    target.insertOne(documents.get(0));
                    done = "Inserted 1 document";
                }
                // getModifiedCount counts only documents whose content actually changed, so
                // documents the filter matched that already held the new values are left out of
                // the number.
                case UPDATE -> done = "Updated " + target.updateMany(documents.get(0), documents.get(1)).getModifiedCount()
                        + " documents";
                // REMOVE is the only kind left, so default handles it.
                default -> done = "Removed " + target.deleteMany(documents.get(0)).getDeletedCount() + " documents";
            }
        } catch (RuntimeException e) {
            showError(ThrowableMessages.messageOf(e));
            return;
        }
        appWindow.setStatus(done + " in " + collection.getDatabaseName() + "." + collection.getCollectionName());
        // The editor is looked up by connection id, database and collection, and it is refreshed
        // only when one of type ScreenPanel comes back.
        ScreenPanel panel = appWindow.getEditor(new EditorKey(collection.getConnection().getId(),
                collection.getDatabaseName(), collection.getCollectionName()), ScreenPanel.class);
        if (panel != null) {
            panel.refresh();
        }
        // Reached only after success; JFace's okPressed sets the OK return code and closes the
        // dialog.
        super.okPressed();
    }

    private void showError(String message) {
        errorLabel.setText(message);
        // Re-laying out the parent lets the wrapping label take the height that its new text
        // needs.
        errorLabel.getParent().layout();
    }
}
