package t3.utils.docsview;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

import app.utils.document.Documents;
import t3.utils.DocsSelection;
import t3.utils.loader.DocsLoader;
import t3.utils.session.results.ResultsOptions;

/**
 * A documents view showing its documents as JSON, one a line, editable when the options say so;
 * a double-click accepts them and the Close button ends the view.
 */
public abstract class DocsView extends Composite {

  /** The documents shown. */
  protected List<Documents> documents = new ArrayList<>();
  /** Whether the text was edited since the documents were shown. */
  protected boolean hasChanges;
  final Text text;

  protected DocsView(Composite parent, DocsViewOptions options, DocsLoader loader, ResultsOptions resultsDefaults, int style) {
    super(parent, style);
    setLayout(new GridLayout(1, false));
    // Read-only unless the options allow editing.
    text = new Text(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | (options.isEditable() ? 0 : SWT.READ_ONLY));
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Any change sets the flag, including setText from showResults; showResults resets it
    // afterwards.
    text.addListener(SWT.Modify, e -> hasChanges = true);
    text.addListener(SWT.MouseDoubleClick, e -> notifyAccept());
    Button close = new Button(this, SWT.PUSH);
    close.setText("Close");
    close.addListener(SWT.Selection, e -> onClose());
  }

  /** The user accepted the documents: the view's DefaultSelection listeners hear it. */
  protected void notifyAccept() {
    notifyListeners(SWT.DefaultSelection, new Event());
  }

  /** Shows the given documents; overwrite replaces what is shown, else they are added. */
  public void populate(DocsSelection docs, boolean overwrite) {
    if (overwrite) {
      // A new list rather than clear, so the list handed out before stays as it was.
      documents = new ArrayList<>();
    }
    if (docs != null) {
      documents.addAll(docs.getDocuments());
    }
    showResults();
  }

  public void showResults() {
    // Every document of every Documents entry is written as one JSON line.
    text.setText(documents.stream().flatMap(d -> d.getDocuments().stream()).map(d -> d.toJson(DocsTableView.JSON))
        .collect(Collectors.joining("\n")));
    // Must follow setText, whose Modify event has just set the flag.
    hasChanges = false;
  }

  public void onClose() {
    dispose();
  }
}
