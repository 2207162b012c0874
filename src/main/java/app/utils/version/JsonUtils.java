/*
 * Converts the driver's parsed BSON values into Documents and classifies any decoded Java value as
 * a FieldType. getFieldType is a chain of type tests, ending in UNKNOWN, tried in an order where a
 * subclass must come before its superclass.
 */
package app.utils.version;

import java.util.List;

import org.bson.BsonDocument;
import org.bson.BsonDocumentReader;
import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.BsonUndefined;
import org.bson.BsonValue;
import org.bson.Document;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.DocumentCodec;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWithScope;
import org.bson.types.Decimal128;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import com.mongodb.DBRef;

import app.utils.document.FieldType;
import t3.utils.parse.JsonParseException;

/**
 * Conversions between parsed JSON and the driver's document values.
 */
public class JsonUtils {

    /**
     * A parsed JSON object as a Document; no value (blank text) gives an empty Document.
     */
    public static Document toDocument(BsonValue value) throws JsonParseException {
        // A missing value, as blank text gives, becomes an empty Document rather than an error.
        if (value == null) { return new Document(); }
        if (!value.isDocument()) {
            // The message names the BSON type found, for example an ARRAY when the text holds a
            // JSON list.
            throw new JsonParseException("A JSON object is expected, not " + value.getBsonType());
        }
        // Decoding with a DocumentCodec turns nested values into the Java types that getFieldType
        // tests for, such as Document, List and Date.
        return new DocumentCodec().decode(new BsonDocumentReader((BsonDocument) value),
                DecoderContext.builder().build());
    }

    /**
     * The type of a value as the driver decodes it into a Document.
     */
    public static FieldType getFieldType(Object value) {
        if (value == null) { return FieldType.NULL; }
        if (value instanceof Document) { return FieldType.OBJECT; }
        if (value instanceof List) { return FieldType.ARRAY; }
        if (value instanceof String) { return FieldType.STRING; }
        if (value instanceof Integer) { return FieldType.NUMBER_INT; }
        if (value instanceof Long) { return FieldType.NUMBER_LONG; }
        if (value instanceof Double) { return FieldType.NUMBER; }
        if (value instanceof Decimal128) { return FieldType.NUMBER_DECIMAL; }
        if (value instanceof Boolean) { return FieldType.BOOLEAN; }
        // The codec decodes BSON dates as java.util.Date.
        if (value instanceof java.util.Date) { return FieldType.DATE; }
        if (value instanceof ObjectId) { return FieldType.OBJECT_ID; }
        // UUIDs count as binary, since BSON stores them as a binary subtype.
        if (value instanceof Binary || value instanceof byte[] || value instanceof java.util.UUID) { return FieldType.BINARY; }
        // CodeWithScope extends Code in the BSON library, so it must be tested first or it would
        // be classed as CODE.
        if (value instanceof CodeWithScope) { return FieldType.CODE_WITH_SCOPE; }
        if (value instanceof Code) { return FieldType.CODE; }
        if (value instanceof DBRef) { return FieldType.DBREF; }
        if (value instanceof BsonRegularExpression || value instanceof java.util.regex.Pattern) { return FieldType.REGEX; }
        if (value instanceof Symbol) { return FieldType.SYMBOL; }
        if (value instanceof BsonTimestamp) { return FieldType.TIMESTAMP; }
        if (value instanceof BsonUndefined) { return FieldType.UNDEFINED; }
        if (value instanceof MaxKey) { return FieldType.MAX_KEY; }
        if (value instanceof MinKey) { return FieldType.MIN_KEY; }
        // Any other type, such as an application class put into a Document, falls through to
        // UNKNOWN.
        return FieldType.UNKNOWN;
    }
}
