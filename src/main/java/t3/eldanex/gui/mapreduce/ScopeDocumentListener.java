/*
 * Listens to the scope editor's document and, after each completed change, marks the scope tab as
 * used and then asks it to update its scope.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Editing the scope switches the scope on.
 */
class ScopeDocumentListener implements IDocumentListener {
    final ScopeTab tab;

    ScopeDocumentListener(ScopeTab tab) {
        this.tab = tab;
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
    }

    /**
     * Only finished changes matter; the about-to-change callback does nothing.
     */
    @Override
    public void documentChanged(DocumentEvent event) {
        tab.setUseChecked(true);
        tab.updateScope();
    }
}
