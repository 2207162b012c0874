package app.report.export;

import java.util.function.Consumer;

import t3.report.charts.ChartRenderer;
import t3.report.model.TypeNode;

/**
 * Adds a type's value chart to its report section once the type's value counts are known.
 */
class ChartListener implements Consumer<TypeNode> {

	private final DocxReportWriter	owner;
	private final ChartRenderer		renderer;
	private final ReportWriter		writer;
	private final ReportNode		node;

	ChartListener( DocxReportWriter owner, ChartRenderer renderer, ReportWriter writer, ReportNode node ) {
		this.owner = owner;
		this.renderer = renderer;
		this.writer = writer;
		this.node = node;
	}

	@Override
	public void accept( TypeNode type ) {
		ChartTask task = new ChartTask();
		task.valueSupplier = () -> renderer.createValueChart( type );
		task.converter = value -> owner.embedImage( writer, ChartRenderer.getValueCaption( type ).orElse( "" ),
				(byte[]) value );
		node.chartTasks.add( task );
	}
}
