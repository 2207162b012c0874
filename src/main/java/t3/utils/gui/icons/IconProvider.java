package t3.utils.gui.icons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

import app.utils.document.FieldType;

/**
 * The icon lookup. No icon art ships, so every icon is a blank (fully transparent) 16x16 image
 * made in code, one per icon name, made once and kept for the life of the display.
 */
public final class IconProvider {

	static final int SIZE = 16;

	private static final Map<String, Image> images = new ConcurrentHashMap<>();

	private IconProvider() {
	}

	public static Image getImage( IconId id ) {
		// Prefixes keep the lookups apart, so an IconId and an IconKey with the same name get
		// separate images.
		return lookup( "id." + id.name() );
	}

	public static Image getImage( IconKey key ) {
		return lookup( "key." + key.name() );
	}

	/** The icon of a field's type. */
	public static Image getImage( FieldType type ) {
		return lookup( "type." + type.name() );
	}

	/** The icon of the image file's path. */
	public static Image load( String path ) {
		return lookup( "path." + path );
	}

	private static Image lookup( String name ) {
		Image image = images.get( name );
		// A disposed image is made again under the same name.
		if ( image == null || image.isDisposed() ) {
			image = placeholder();
			images.put( name, image );
		}
		return image;
	}

	private static Image placeholder() {
		ImageData data = new ImageData( SIZE, SIZE, 24, new PaletteData( 0xff0000, 0xff00, 0xff ) );
		// White is the transparent pixel and every pixel is set to it, so the image draws nothing.
		data.transparentPixel = data.palette.getPixel( new RGB( 0xff, 0xff, 0xff ) );
		for ( int y = 0; y < SIZE; y++ ) {
			for ( int x = 0; x < SIZE; x++ ) {
				data.setPixel( x, y, data.transparentPixel );
			}
		}
		return new Image( Display.getDefault(), data );
	}
}
