/*
 * Widget factory whose widget is a Tree built by WidgetFactory.newTree; it differs from
 * TreeWidgetFactory only in the first and sixth flags.
 */
package t3.utils.tabs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class SelectableTreeWidgetFactory extends WidgetFactory {

	public Tree createTree( final Composite parent ) {
		return WidgetFactory.newTree(parent, false, false, true, false, true, true, true);
	}

	@Override
	public Widget createWidget( final Composite parent ) {
		return createTree( parent );
	}

}
