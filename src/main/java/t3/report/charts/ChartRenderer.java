package t3.report.charts;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Region;

import t3.report.model.ArrayNode;
import t3.report.model.DocumentNode;
import t3.report.model.SchemaElement;
import t3.report.model.TypeNode;
import t3.utils.TextUtils;

/**
 * Makes the JavaFX charts of an analysis report. Call on the JavaFX thread.
 */
public class ChartRenderer {

	/** Longest category label; longer ones are cut. */
	private static final int	MAX_LABEL	= 40;

	private final int		width;
	private final int		height;
	private final boolean	forExport;

	/**
	 * @param forExport
	 *            true for charts that are drawn once into an image: no animation
	 */
	public ChartRenderer( int width, int height, boolean forExport ) {
		// Every chart made by this renderer gets this preferred size.
		this.width = width;
		this.height = height;
		this.forExport = forExport;
	}

	/**
	 * A pie of the types the field's values take.
	 */
	public Optional<Region> createFieldChart( SchemaElement field ) {
		// A field with no counted types gets no chart.
		if( field.getTypes().isEmpty() ) { return Optional.empty(); }
		PieChart chart = new PieChart();
		// Slices are sized by total count, so their shares match the type probabilities in the
		// labels.
		field.getTypes().forEach( type -> chart.getData().add( new PieChart.Data(
				type.getTypeName() + " (" + TextUtils.formatPercent( type.getTypeProbability() ) + ")", type.getTotalCount() ) ) );
		return Optional.of( setUp( chart ) );
	}

	/**
	 * For an object type, how often each of its fields occurs; for an array type, how often each
	 * position is filled. Other types have no such chart.
	 */
	public Optional<Region> createTypeChart( TypeNode type ) {
		List<SchemaElement> children = type.getChildren();
		if( children.isEmpty() ) { return Optional.empty(); }
		Map<String, Double> probabilities = new LinkedHashMap<>();
		// Array positions are bracketed, e.g. "[0]"; shares become percent, e.g. 0.25 gives 25.
		children.forEach( child -> probabilities.put( child.isArrayElement() ? "[" + child.getKey() + "]" : child.getKey(),
				100 * child.getLocalProbability() ) );
		return Optional.of( barChart( "Probability (%)", probabilities ) );
	}

	/**
	 * The most frequent values of a scalar type, with their counts.
	 */
	public Optional<Region> createValueChart( TypeNode type ) {
		Map<String, Long> values = type.getValueCounts();
		// Value counts are null until the analysis completes; both null and empty give no chart.
		if( values == null || values.isEmpty() ) { return Optional.empty(); }
		return Optional.of( barChart( "Occurrences", values ) );
	}

	/**
	 * A chart of the labelled values under the title: a pie for the type "pie", bars for the others.
	 */
	public Region createChart( String type, String title, Map<String, ? extends Number> values ) {
		Chart chart;
		if( "pie".equals( type ) ) {
			PieChart pie = new PieChart();
			values.forEach( ( label, value ) -> pie.getData().add( new PieChart.Data( label, value.doubleValue() ) ) );
			chart = pie;
		}
		else {
			// The cast holds because barChart always returns a BarChart.
			chart = (Chart) barChart( "", values );
		}
		chart.setTitle( title );
		return setUp( chart );
	}

	public static Optional<String> getFieldCaption( SchemaElement field ) {
		return Optional.of( "Types of field '" + field.getFullPath() + "'" );
	}

	public static Optional<String> getTypeCaption( TypeNode type ) {
		// Only object and array types get a caption, matching createTypeChart, which gives no
		// chart for other types.
		if( type instanceof DocumentNode ) {
			return Optional.of( type.isRoot() ? "Fields of the root document"
					: "Fields of the objects in '" + type.getField().getFullPath() + "'" );
		}
		if( type instanceof ArrayNode ) {
			return Optional.of( "Elements of the arrays in '" + type.getField().getFullPath() + "'" );
		}
		return Optional.empty();
	}

	public static Optional<String> getValueCaption( TypeNode type ) {
		return Optional.of( "Most frequent " + type.getTypeName() + " values of '" + type.getField().getFullPath() + "'" );
	}

	private Region barChart( String valueLabel, Map<String, ? extends Number> values ) {
		NumberAxis valueAxis = new NumberAxis();
		valueAxis.setLabel( valueLabel );
		// The number axis is X and the categories are Y, so the bars run horizontally.
		BarChart<Number, String> chart = new BarChart<>( valueAxis, new CategoryAxis() );
		XYChart.Series<Number, String> series = new XYChart.Series<>();
		values.forEach( ( label, value ) -> series.getData().add( new XYChart.Data<>( value,
				label.length() > MAX_LABEL ? label.substring( 0, MAX_LABEL ) + "…" : label ) ) );
		chart.getData().add( series );
		// There is only one series, so a legend adds nothing.
		chart.setLegendVisible( false );
		return setUp( chart );
	}

	private Region setUp( Chart chart ) {
		// An animated chart drawn into an image could be caught mid-animation, so export charts
		// are not animated.
		chart.setAnimated( !forExport );
		chart.setPrefSize( width, height );
		return chart;
	}

}
