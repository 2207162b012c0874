/*
 * Labels NamedOption elements by their name field and leaves any other element to LabelProvider's
 * default text.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.LabelProvider;

import t3.utils.export.NamedOption;

class NamedLabelProvider extends LabelProvider {
    final OptionsPanel owner;

    NamedLabelProvider(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public String getText(Object element) {
        if (element instanceof NamedOption) return ((NamedOption) element).name;
        return super.getText(element);
    }
}
