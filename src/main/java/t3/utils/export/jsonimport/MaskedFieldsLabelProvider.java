/*
 * Fills a mapping-table column with how many fields each mapping masks. Without the data-masking
 * license feature, every row reads "N/A". Otherwise the count comes from the mapping's masking
 * unit, and a null set of masked fields is shown as zero.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.ColumnLabelProvider;

import t3.common.licensing.LicenseInfo;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.MaskedFields;
import t3.utils.FeatureChecker;
import t3.utils.TextUtils;

class MaskedFieldsLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText(Object obj) {
        LicenseInfo licensing = FeatureChecker.getLicenseInfo();

        if (!FeatureChecker.getLicenseInfo().hasDataMasking() && !licensing.hasDataMasking())
            return "N/A";

        CollectionMapping testObj = (CollectionMapping) obj;

        MaskedFields dmUnit = testObj.getDmUnit().getMaskedFields();

        if (dmUnit == null) {
            return "0 fields masked";
        } else {
            int numFields = dmUnit.getFieldCount();
            // The pluralize call is told whether the count is exactly one.
            return numFields + " " + TextUtils.pluralize("field", numFields == 1) + " masked";
        }
    }
}
