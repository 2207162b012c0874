/*
 * Composite that keeps a reference to a ParentView apart from its SWT parent composite.
 */
package app.eldanex.gui;

import org.eclipse.swt.widgets.Composite;

/**
 * Supports a narrow parent reference
 */
public class ParentOwnedComposite extends Composite {

	final ParentView parent;
	
	public ParentOwnedComposite(ParentView view, Composite control, int flags) {
		super(control, flags);
		this.parent = view;
	}

}
