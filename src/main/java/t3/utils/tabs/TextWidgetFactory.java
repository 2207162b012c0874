/*
 * Widget factory that creates a single-line, read-only Text in the given parent; createWidget
 * returns it as a plain Widget.
 */
package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

class TextWidgetFactory extends WidgetFactory {

	public Text createText( final Composite parent ) {

		return new Text( parent, SWT.SINGLE | SWT.READ_ONLY );
	}

	@Override
	public Widget createWidget( final Composite parent ) {
		return createText( parent );
	}

}
