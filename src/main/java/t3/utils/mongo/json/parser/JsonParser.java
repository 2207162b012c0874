package t3.utils.mongo.json.parser;

import org.bson.BsonArray;
import org.bson.BsonType;
import org.bson.BsonValue;
import org.bson.codecs.BsonValueCodec;
import org.bson.codecs.DecoderContext;
import org.bson.json.JsonReader;

import t3.utils.parse.JsonParseException;

/**
 * Parses MongoDB JSON (extended JSON and shell forms such as ObjectId("..."), ISODate("...")
 * or unquoted keys) with the driver's JSON reader.
 */
public class JsonParser {

	private final BsonValueCodec codec = new BsonValueCodec();

	/**
	 * @param json
	 *            the text; null or blank gives null
	 * @param multiple
	 *            false: the text holds one value and nothing after it; true: any number of
	 *            values, returned as a BsonArray
	 */
	public BsonValue parse( String json, boolean multiple ) throws JsonParseException {
		if( json == null || json.trim().isEmpty() ) { return null; }
		try {
			JsonReader reader = new JsonReader( json );
			BsonArray values = new BsonArray();
			// Values are read until the input ends; in multiple mode, two values in one text give
			// a two-element array.
			while( reader.readBsonType() != BsonType.END_OF_DOCUMENT ) {
				// In single mode, a second value fails before it is read.
				if( !multiple && !values.isEmpty() ) {
					throw new JsonParseException( "Unexpected text after the JSON value" );
				}
				values.add( codec.decode( reader, DecoderContext.builder().build() ) );
			}
			return multiple ? values : values.get( 0 );
		}
		catch( RuntimeException e ) {
			// Driver errors keep their message and cause.
			throw new JsonParseException( e.getMessage(), e );
		}
	}
}
