/*
 * Holds a chart's value supplier, its converter and the resulting render action.
 */
package app.report.export;

import com.google.common.base.Function;

import java.util.function.Supplier;

public class ChartTask {

	public Supplier	valueSupplier;

	public Function	converter;

	public Runnable	onRendered;

	protected ChartTask() {

	}
}
