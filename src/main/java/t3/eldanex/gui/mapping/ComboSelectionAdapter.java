/*
 * Ties one fixed value to a combo box, so that each selection event passes that value and the
 * combo's current selection index to the owner's setValue.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionAdapter extends SelectionAdapter {

	final Object value;
	final CCombo combo;
	final ComboOwner owner;

	ComboSelectionAdapter(ComboOwner owner, Object value, CCombo combo) {
		this.owner = owner;
		this.value = value;
		this.combo = combo;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.setValue(value, combo.getSelectionIndex());
	}

}
