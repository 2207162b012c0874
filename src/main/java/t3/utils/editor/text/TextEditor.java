/*
 * Wraps a JFace SourceViewer in a composite of its own, filling it, starts it on an empty document
 * in the text font, and reads and writes the text through that document.
 */
package t3.utils.editor.text;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A code editor: a source viewer on a document, in a composite of its own.
 */
public class TextEditor extends Composite {

  private final SourceViewer viewer;

  public TextEditor(Composite parent) {
    super(parent, SWT.NONE);
    setLayout(new FillLayout());
    // The null argument is the vertical ruler, so the viewer shows none.
    viewer = new SourceViewer(this, null, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    // Without a document set here, getDocument would return null and getText and setText would
    // fail.
    viewer.setDocument(new Document());
    viewer.getTextWidget().setFont(JFaceResources.getTextFont());
  }

  public SourceViewer getViewer() {
    return viewer;
  }

  public IDocument getDocument() {
    return viewer.getDocument();
  }

  public String getText() {
    return getDocument().get();
  }

  public void setText(String text) {
    // Replaces the whole content of the document.
    getDocument().set(text);
  }

  /** The listener hears the text's focus. */
  @Override
  public void addFocusListener(FocusListener listener) {
    // Listeners go to the inner text widget, since focus lands there and not on this composite.
    viewer.getTextWidget().addFocusListener(listener);
  }
}
