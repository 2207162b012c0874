/*
 * Widget factory whose widget is a Table built by WidgetFactory.newTable with fixed flags;
 * createWidget returns that table as a plain Widget.
 */
package t3.utils.tabs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

class TableWidgetFactory extends WidgetFactory {

	public Table createTable( final Composite parent ) {
		return WidgetFactory.newTable(parent, true, true, false, false, true, false, true);
	}

	@Override
	public Widget createWidget( final Composite parent ) {
		return createTable( parent );
	}

}
