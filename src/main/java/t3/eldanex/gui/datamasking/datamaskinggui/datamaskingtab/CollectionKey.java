package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.UUID;

/**
 * The collection a masking unit reads or writes: database, collection and connection.
 */
public record CollectionKey(String database, String collection, UUID connectionId) {
}
