/*
 * Presents the source panel's state as a StyledLabelSource. Until the panel has a source
 * connection, a collection name and a connection id, the database, collection and connection-id
 * getters return null and the error message asks the user to select a source collection. The
 * summary and details pass the panel's connection to summarize and describe. isReadOnly is true
 * only for a complete source whose connection info is read-only while the READ_ONLY_LOCK feature
 * is on.
 */
package t3.utils.export.jsonimport;

import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.export.StyledLabelSource;

/**
 * Endpoint model for the export source.
 */
class SourceFormModel implements StyledLabelSource {
    final SourcePanel owner;

    SourceFormModel(SourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        // Unlike the other getters, this one is not guarded by isIncomplete.
        return owner.getSourceItem().getName();
    }

    @Override
    public String getDatabaseName() {
        return isIncomplete() ? null : owner.sourceConnection.getInfo().getDisplayName();
    }

    @Override
    public String getCollectionName() {
        return isIncomplete() ? null : owner.collectionName;
    }

    @Override
    public String getConnectionId() {
        return isIncomplete() ? null : owner.connectionId;
    }

    @Override
    public String getConnectionSummary() {
        return summarize(owner.sourceConnection);
    }

    @Override
    public String getConnectionDetails() {
        return describe(owner.sourceConnection);
    }

    @Override
    public String getErrorMessage() {
        return isIncomplete() ? "Select source collection" : null;
    }

    @Override
    public boolean isReadOnly() {
        return !isIncomplete()
                && FeatureChecker.hasFeature(FeatureFlag.READ_ONLY_LOCK)
                && owner.sourceConnection.getInfo().isReadOnly();
    }

    /**
     * This one completeness test is shared by every guarded getter, so a new required field added
     * here applies to all of them at once.
     */
    private boolean isIncomplete() {
        return owner.sourceConnection == null
                || owner.collectionName == null
                || owner.connectionId == null;
    }
}
