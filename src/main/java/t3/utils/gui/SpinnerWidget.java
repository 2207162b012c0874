/*
 * Draws a ring in the shadow colour with a 90-degree arc in the selection colour, and moves the
 * arc on a display timer every FRAME_MILLIS. stop and start only switch whether the angle moves;
 * the timer keeps redrawing until the widget is disposed.
 */
package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A small busy indicator: an arc that turns until the widget is disposed.
 */
public class SpinnerWidget extends Canvas {

	static final int SIZE = 16;
	static final int FRAME_MILLIS = 80;

	private int angle;
	private boolean stopped;

	public SpinnerWidget( Composite parent, int style ) {
		super( parent, style | SWT.DOUBLE_BUFFERED );
		setSize( SIZE, SIZE );
		addPaintListener( e -> {
			e.gc.setAntialias( SWT.ON );
			e.gc.setLineWidth( 2 );
			e.gc.setForeground( getDisplay().getSystemColor( SWT.COLOR_WIDGET_NORMAL_SHADOW ) );
			e.gc.drawOval( 2, 2, SIZE - 5, SIZE - 5 );
			e.gc.setForeground( getDisplay().getSystemColor( SWT.COLOR_LIST_SELECTION ) );
			e.gc.drawArc( 2, 2, SIZE - 5, SIZE - 5, angle, 90 );
		});
		getDisplay().timerExec( FRAME_MILLIS, this::turn );
	}

	/** Turns the arc again after {@link #stop()}. */
	public void start() {
		stopped = false;
	}

	/** Holds the arc still. */
	public void stop() {
		stopped = true;
	}

	private void turn() {
		// A pending timer still fires after disposal, and returning here ends the rescheduling.
		if ( isDisposed() )
			return;
		if ( !stopped )
			angle = ( angle + 330 ) % 360;
		redraw();
		getDisplay().timerExec( FRAME_MILLIS, this::turn );
	}

	@Override
	public Point computeSize( int wHint, int hHint, boolean changed ) {
		return new Point( SIZE, SIZE );
	}
}
