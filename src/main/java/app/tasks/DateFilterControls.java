/*
 * Groups the start and end DateTime widgets with a Label behind plain getters and setters. The
 * fields are package-private, so classes in app.tasks can also set them directly.
 */
package app.tasks;

import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;

public class DateFilterControls {

    DateTime startDate;

    DateTime endDate;

    Label label;

    public DateTime getStartDate() {
        return this.startDate;
    }

    public void setStartDate(DateTime ctrl) {
        this.startDate = ctrl;
    }

    public DateTime getEndDate() {
        return this.endDate;
    }

    public void setEndDate(DateTime ctrl) {
        this.endDate = ctrl;
    }

    public Label getLabel() {
        return this.label;
    }

    public void setLabel(Label elementValue) {
        this.label = elementValue;
    }

}
