/*
 * Builds a data source's display label as a breadcrumb of root name, primary name and secondary
 * name joined by " > ", in plain and styled forms. Every part is read from the wrapped DataSource
 * on each call, so the label follows later changes to that source object. Both builders follow the
 * same rule: the secondary name is shown only when the primary name is non-blank.
 */
package t3.eldanex.gui.model;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.StyledString;

import app.eldanex.gui.StyleText;
import t3.utils.export.source.DataSource;
import t3.utils.export.StyledLabelSource;

/** Sets up a label by referencing an existing DataSource object.
 */
public class SourceLabel implements StyledLabelSource {

    /** This is the source used to retrieve the label data */
    private final DataSource ajm;

    public SourceLabel(DataSource source) {
        this.ajm = source;
    }

    @Override
    public String getPlainLabel() {
        var result = new StringBuilder(getRootName());

        // For root "db", primary "sales" and a blank secondary this gives "db > sales"; a blank
        // primary yields just "db" even when a secondary exists.
        if (StringUtils.isNotBlank(getPrimary())) {
            result.append(" > ").append(getPrimary());

            if (StringUtils.isNotBlank(getSecondary())) {
                result.append(" > ").append(getSecondary());
            }
        }

        return result.toString();
    }

    @Override
    public StyledString getStyledLabel() {

        StyledString result = new StyledString(getRootName());

        if (StringUtils.isNotBlank(getPrimary())) {
            result.append(" > ")
                  .append(StyleText.style(getPrimary(), getPrimaryStyle()));

            if (StringUtils.isNotBlank(getSecondary())) {
                result.append(" > ")
                        .append(StyleText.style(getSecondary(), getSecondaryStyle()));
            }
        }

        return result;
    }

    @Override
    public String getPrimary() {
        return ajm.getPrimaryName();
    }

    @Override
    public String getSecondary() {
        return ajm.getSecondaryName();
    }

    @Override
    public String getPrimaryStyle() {
        return ajm.getPrimaryStyle();
    }

    @Override
    public String getSecondaryStyle() {
        return ajm.getSecondaryStyle();
    }

    @Override
    public String getRootName() {
        return ajm.getRootName();
    }
}
