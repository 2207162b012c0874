package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import org.bson.Document;

import com.mongodb.MongoClient;

/**
 * A column of the masking tab's data: a top-level field of the source's documents and the BSON
 * type of its first value.
 */
public class ColumnType {
   final String name;
   final String mongoType;

   ColumnType(String name, Object value) {
      this.name = name;
      // Encodes the value with the driver's default codecs to read its BSON type name, e.g. a
      // String gives STRING; a value no codec knows throws.
      this.mongoType = new Document(name, value).toBsonDocument(Document.class, MongoClient.getDefaultCodecRegistry())
            .get(name).getBsonType().name();
   }

   public String getName() {
      return name;
   }

   public String getMongoType() {
      return mongoType;
   }
}
