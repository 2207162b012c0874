package t3.utils.gui.fx.render;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Renders JavaFX scenes off screen into PNG images. JavaFX runs embedded in the SWT UI thread of
 * the reference composite (as FXCanvas does), so SWT and JavaFX share one GTK event loop.
 */
public class SceneRenderer {

	/**
	 * Read and written only on the SWT UI thread, inside asyncExec, so it needs no lock.
	 */
	private static boolean started;

	private final Display display;

	public SceneRenderer( Composite reference ) {
		display = reference.getDisplay();
	}

	/**
	 * Builds the scene on the UI thread and snapshots it. The future gives the PNG bytes, or null
	 * when the supplier gives no scene; it is cancelled when owner completes first.
	 */
	public CompletableFuture<byte[]> renderToImage( Supplier<Optional<Scene>> sceneSupplier, CompletableFuture<?> owner ) {
		CompletableFuture<byte[]> result = new CompletableFuture<>();
		// If owner is already complete, result is cancelled at once. Once result has completed,
		// cancel does nothing.
		owner.whenComplete( ( value, error ) -> result.cancel( false ) );
		display.asyncExec( () -> {
			// The scene is skipped when result was cancelled before this ran.
			if( result.isDone() ) { return; }
			try {
				startToolkit();
				result.complete( sceneSupplier.get().map( scene -> toPng( scene.snapshot( null ) ) ).orElse( null ) );
			}
			catch( Throwable t ) {
				result.completeExceptionally( t );
			}
		} );
		return result;
	}

	private static void startToolkit() {
		if( started ) { return; }
		// Makes the calling (SWT UI) thread the JavaFX application thread.
		System.setProperty( "javafx.embed.isEventThread", "true" );
		// The property must be set before startup. The flag prevents a second startup, which
		// JavaFX rejects.
		Platform.startup( () -> {} );
		// This keeps JavaFX running even though no JavaFX window is ever open.
		Platform.setImplicitExit( false );
		started = true;
	}

	private static byte[] toPng( WritableImage image ) {
		int width = (int) image.getWidth();
		int height = (int) image.getHeight();
		int[] pixels = new int[width * height];
		// The scanline stride is the width: a 200x100 image fills 20000 ints, row by row.
		image.getPixelReader().getPixels( 0, 0, width, height, PixelFormat.getIntArgbInstance(), pixels, 0, width );
		BufferedImage buffered = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		buffered.setRGB( 0, 0, width, height, pixels, 0, width );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write( buffered, "png", out );
		}
		catch( IOException e ) {
			throw new UncheckedIOException( e );
		}
		return out.toByteArray();
	}
}
