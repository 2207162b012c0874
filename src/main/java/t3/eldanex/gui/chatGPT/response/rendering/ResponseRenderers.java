package t3.eldanex.gui.chatGPT.response.rendering;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import org.bson.Document;

/**
 * Shows an answer: its markdown as text (headings and **bold** in bold, code blocks in a fixed
 * font) and each ```chart block, JSON of "labels" and "values", as a bar chart.
 */
public final class ResponseRenderers {

	private static final Pattern BLOCK = Pattern.compile("```(\\w*)\\n(.*?)```", Pattern.DOTALL);
	private static final int CHART_HEIGHT = 160;

	private ResponseRenderers() {
	}

	/** Shows the content in the parent; onChart gets each chart drawn. */
	public static void render(Composite parent, String content, Consumer<String> onChart) {
		Matcher matcher = BLOCK.matcher(content);
		int start = 0;
		while (matcher.find()) {
			text(parent, content.substring(start, matcher.start()), false);
			if (matcher.group(1).equals("chart") && chart(parent, matcher.group(2))) {
				onChart.accept(matcher.group(2));
			} else {
				text(parent, matcher.group(2), true);
			}
			start = matcher.end();
		}
		text(parent, content.substring(start), false);
	}

	private static void text(Composite parent, String markdown, boolean code) {
		if (markdown.isBlank()) {
			return;
		}
		StyledText text = new StyledText(parent, SWT.WRAP | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		if (code) {
			text.setText(markdown.strip());
			Font font = new Font(text.getDisplay(), "Monospace", text.getFont().getFontData()[0].getHeight(), SWT.NORMAL);
			text.setFont(font);
			text.addDisposeListener(e -> font.dispose());
			return;
		}
		StringBuilder plain = new StringBuilder();
		List<StyleRange> bold = new ArrayList<>();
		for (String line : markdown.strip().split("\\n", -1)) {
			boolean heading = line.startsWith("#");
			String shown = heading ? line.replaceFirst("^#+\\s*", "") : line;
			Matcher strong = Pattern.compile("\\*\\*(.+?)\\*\\*").matcher(shown);
			StringBuilder out = new StringBuilder();
			while (strong.find()) {
				strong.appendReplacement(out, "");
				bold.add(new StyleRange(plain.length() + out.length(), strong.group(1).length(), null, null, SWT.BOLD));
				out.append(strong.group(1));
			}
			strong.appendTail(out);
			if (heading) {
				bold.add(new StyleRange(plain.length(), out.length(), null, null, SWT.BOLD));
			}
			plain.append(out).append('\n');
		}
		text.setText(plain.toString().stripTrailing());
		bold.stream().filter(r -> r.start + r.length <= text.getCharCount()).forEach(text::setStyleRange);
	}

	/** Draws the chart; false when the block is no chart's JSON. */
	private static boolean chart(Composite parent, String json) {
		String[] labels;
		double[] values;
		try {
			Document chart = Document.parse(json);
			List<Object> labelList = chart.getList("labels", Object.class);
			List<Number> valueList = chart.getList("values", Number.class);
			labels = new String[labelList.size()];
			values = new double[labels.length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = String.valueOf(labelList.get(i));
				values[i] = valueList.get(i).doubleValue();
			}
		} catch (RuntimeException e) {
			return false;
		}
		Canvas canvas = new Canvas(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		data.heightHint = CHART_HEIGHT;
		canvas.setLayoutData(data);
		canvas.addPaintListener(e -> paintBars(e.gc, canvas.getSize().x, labels, values));
		return true;
	}

	private static void paintBars(GC gc, int width, String[] labels, double[] values) {
		double max = 0;
		for (double value : values) {
			max = Math.max(max, value);
		}
		int barWidth = labels.length == 0 ? 0 : width / labels.length;
		int plotHeight = CHART_HEIGHT - 20;
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
		for (int i = 0; i < labels.length; i++) {
			int height = max <= 0 ? 0 : (int) (values[i] / max * plotHeight);
			gc.fillRectangle(i * barWidth + 2, plotHeight - height, Math.max(1, barWidth - 4), height);
			gc.drawText(labels[i], i * barWidth + 2, plotHeight + 2, true);
		}
	}
}
