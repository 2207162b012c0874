package t3.utils;

import java.lang.reflect.Field;

/**
 * Reads fields a library keeps to itself.
 */
public final class ReflectUtils {

	private ReflectUtils() {
	}

	/** The value of the named field, declared by the named class, on the given object. */
	public static Object getFieldValue( String className, Object target, String fieldName )
			throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
		Field field = Class.forName( className ).getDeclaredField( fieldName );
		// Needed for private fields. Under the module system this can throw
		// InaccessibleObjectException. A null target reads a static field.
		field.setAccessible( true );
		return field.get( target );
	}
}
