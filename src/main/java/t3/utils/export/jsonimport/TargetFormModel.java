/*
 * Presents the target panel's connection as a StyledLabelSource. With no target connection, the
 * name is empty, the database name is null and the error message asks the user to select one.
 * isReadOnly is true only when a connection exists, the READ_ONLY_LOCK feature is on and the
 * connection info is read-only.
 */
package t3.utils.export.jsonimport;

import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.export.StyledLabelSource;
import t3.utils.export.target.TargetConnection;

/**
 * Endpoint model for export target.
 */
class TargetFormModel implements StyledLabelSource {
    final TargetPanel owner;

    TargetFormModel(TargetPanel owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        TargetConnection connection = owner.getTargetConnection();
        if (connection == null) return "";
        return connection.getName();
    }

    @Override
    public String getDatabaseName() {
        return owner.targetConnection != null ? owner.targetConnection.getInfo().getDisplayName() : null;
    }

    @Override
    public String getErrorMessage() {
        return owner.targetConnection == null ? "Select target connection" : null;
    }

    @Override
    public boolean isReadOnly() {
        return owner.targetConnection != null
                && FeatureChecker.hasFeature(FeatureFlag.READ_ONLY_LOCK)
                && owner.targetConnection.getInfo().isReadOnly();
    }
}
