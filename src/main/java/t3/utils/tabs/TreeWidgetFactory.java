/*
 * Widget factory whose widget is a Tree built by WidgetFactory.newTree; it differs from
 * SelectableTreeWidgetFactory only in the first and sixth flags.
 */
package t3.utils.tabs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class TreeWidgetFactory extends WidgetFactory {

	public Tree createTree( final Composite parent ) {
		return WidgetFactory.newTree(parent, true, false, true, false, true, false, true);
	}

	@Override
	public Widget createWidget( final Composite parent ) {
		return createTree( parent );
	}

}
