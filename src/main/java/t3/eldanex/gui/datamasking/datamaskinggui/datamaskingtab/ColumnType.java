package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * A column of the masking tab's data: a top-level field of the source's documents and the
 * MongoDB type of its first value.
 */
public class ColumnType {
   final String name;
   final String mongoType;

   ColumnType(String name, Object value) {
      this.name = name;
      this.mongoType = mongoTypeOf(value);
   }

   public String getName() {
      return name;
   }

   public String getMongoType() {
      return mongoType;
   }

   static String mongoTypeOf(Object value) {
      if (value == null) return "null";
      if (value instanceof String) return "string";
      if (value instanceof Integer) return "int";
      if (value instanceof Long) return "long";
      if (value instanceof Double) return "double";
      if (value instanceof Boolean) return "bool";
      if (value instanceof Date) return "date";
      if (value instanceof ObjectId) return "objectId";
      if (value instanceof Map) return "object";
      if (value instanceof List) return "array";
      return value.getClass().getSimpleName();
   }
}
