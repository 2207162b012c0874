package t3.utils.export;

import org.eclipse.jface.viewers.StyledString;

/**
 * A label made of a root, a primary and a secondary part, each with its style name.
 */
public interface StyledLabelSource {

    String getPlainLabel();

    StyledString getStyledLabel();

    String getPrimary();

    String getSecondary();

    String getPrimaryStyle();

    String getSecondaryStyle();

    String getRootName();
}
