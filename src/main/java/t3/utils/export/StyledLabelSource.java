package t3.utils.export;

import org.eclipse.jface.viewers.StyledString;

import t3.utils.export.target.TargetConnection;

/**
 * What an endpoint label (source or target of a job) shows: its name, database, collection and
 * connection, or the error that says what is still to choose, and whether it is read-only; or, for
 * a unit's source, a root, a primary and a secondary part, each with its style name. Each label
 * overrides what it shows.
 */
public interface StyledLabelSource {
    /**
     * Every default returns null or false, so a label shows only what it overrides.
     */
    default String getName() {
        return null;
    }

    default String getDatabaseName() {
        return null;
    }

    default String getErrorMessage() {
        return null;
    }

    default boolean isReadOnly() {
        return false;
    }

    default String getPlainLabel() {
        return null;
    }

    default StyledString getStyledLabel() {
        return null;
    }

    default String getPrimary() {
        return null;
    }

    default String getSecondary() {
        return null;
    }

    default String getPrimaryStyle() {
        return null;
    }

    default String getSecondaryStyle() {
        return null;
    }

    default String getRootName() {
        return null;
    }

    default String getCollectionName() {
        return null;
    }

    default String getConnectionId() {
        return null;
    }

    default String getConnectionSummary() {
        return null;
    }

    default String getConnectionDetails() {
        return null;
    }

    /** The connection's name, or an empty string. */
    default String summarize(TargetConnection connection) {
        // Empty rather than null, so the result can be joined into text as it is.
        return connection == null ? "" : connection.getName();
    }

    /** The connection's server, and whether it is read-only. */
    default String describe(TargetConnection connection) {
        // The read-only mark is added only when there is a connection; without one the result is
        // empty.
        return connection == null ? "" : connection.getInfo().getDescription()
                + (connection.getInfo().isReadOnly() ? " (read-only)" : "");
    }

    /** The label's text: the error if any, else name, database and collection, and the lock. */
    default String getText() {
        // An error replaces the whole text, so nothing else shows until it is gone.
        if (getErrorMessage() != null) {
            return getErrorMessage();
        }
        // Example: name A, database d and collection c give "A > d > c"; a null database or
        // collection is left out with its arrow.
        String text = getName() + (getDatabaseName() == null ? "" : " > " + getDatabaseName())
                + (getCollectionName() == null ? "" : " > " + getCollectionName());
        return isReadOnly() ? text + " (locked)" : text;
    }
}
