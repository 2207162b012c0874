/*
 * Splits an answer at its fenced blocks and builds widgets in order. Markdown between blocks
 * becomes a StyledText, code blocks become a StyledText in a monospace font, and chart blocks
 * become a canvas. Markdown handling works line by line: leading # marks and the ** around text
 * are removed, and that text is styled bold. Chart JSON is read with the BSON Document parser and
 * drawn by the report chart code into a PNG. The PNG arrives through a future and is then painted
 * scaled to the canvas.
 */
package t3.eldanex.gui.chatGPT.response.rendering;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import org.bson.Document;

import javafx.scene.Scene;
import t3.report.charts.ChartRenderer;
import t3.utils.gui.fx.render.SceneRenderer;

/**
 * Shows an answer: its markdown as text (headings and **bold** in bold, code blocks in a fixed
 * font) and each ```chart block, JSON of a chart's type, title and labelled values, as a chart.
 */
public final class ResponseRenderers {

	/**
	 * Group 1 is the word after the opening fence (possibly empty); group 2 is the body after its
	 * first newline. DOTALL with the lazy quantifier ends each block at the next fence.
	 */
	private static final Pattern BLOCK = Pattern.compile("```(\\w*)\\n(.*?)```", Pattern.DOTALL);
	private static final int CHART_WIDTH = 480;
	private static final int CHART_HEIGHT = 300;

	private ResponseRenderers() {
	}

	/** Shows the content in the parent; onChart gets each chart drawn. */
	public static void render(Composite parent, String content, Consumer<String> onChart) {
		// Markdown before each block is rendered first, then the block, then the tail after the
		// last block. For example, "Hi```x\ncode```Bye" gives the text "Hi", a code block "code"
		// and the text "Bye".
		Matcher matcher = BLOCK.matcher(content);
		int start = 0;
		while (matcher.find()) {
			text(parent, content.substring(start, matcher.start()), false);
			// A chart block whose JSON cannot be read falls back to being shown as code, and
			// onChart hears only of charts actually drawn.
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
		// Blank pieces, such as the empty text between two adjacent blocks, create no widget.
		if (markdown.isBlank()) {
			return;
		}
		StyledText text = new StyledText(parent, SWT.WRAP | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		if (code) {
			text.setText(markdown.strip());
			// The monospace font keeps the widget's current height; it is disposed together with
			// the widget because an SWT font is an OS resource.
			Font font = new Font(text.getDisplay(), "Monospace", text.getFont().getFontData()[0].getHeight(), SWT.NORMAL);
			text.setFont(font);
			text.addDisposeListener(e -> font.dispose());
			return;
		}
		StringBuilder plain = new StringBuilder();
		List<StyleRange> bold = new ArrayList<>();
		// The -1 limit keeps empty lines, so blank lines in the markdown stay in the shown text.
		for (String line : markdown.strip().split("\\n", -1)) {
			boolean heading = line.startsWith("#");
			String shown = heading ? line.replaceFirst("^#+\\s*", "") : line;
			Matcher strong = Pattern.compile("\\*\\*(.+?)\\*\\*").matcher(shown);
			StringBuilder out = new StringBuilder();
			while (strong.find()) {
				strong.appendReplacement(out, "");
				// Offsets count in the final text: plain's length so far plus what this line has
				// gathered. For the line "a **b** c" at the start of the text, the range starts at
				// 2 with length 1.
				bold.add(new StyleRange(plain.length() + out.length(), strong.group(1).length(), null, null, SWT.BOLD));
				out.append(strong.group(1));
			}
			strong.appendTail(out);
			if (heading) {
				// A heading line is bold across its whole shown text, after its leading # marks
				// and spaces are removed.
				bold.add(new StyleRange(plain.length(), out.length(), null, null, SWT.BOLD));
			}
			plain.append(out).append('\n');
		}
		text.setText(plain.toString().stripTrailing());
		// Ranges past the stripped text are dropped, because a style range must lie inside the
		// widget's text.
		bold.stream().filter(r -> r.start + r.length <= text.getCharCount()).forEach(text::setStyleRange);
	}

	/**
	 * Draws the chart, {"type", "title", "data": [{"label", "value"}]}, with the report's chart
	 * code; false when the block is no chart's JSON.
	 */
	private static boolean chart(Composite parent, String json) {
		String type;
		String title;
		Map<String, Double> values = new LinkedHashMap<>();
		try {
			Document chart = Document.parse(json);
			type = chart.getString("type");
			title = chart.getString("title");
			for (Document item : chart.getList("data", Document.class)) {
				// A missing data list, or a missing or non-numeric value, throws inside the try,
				// and the block counts as no chart. A repeated label keeps its first position but
				// takes its last value.
				values.put(String.valueOf(item.get("label")), item.get("value", Number.class).doubleValue());
			}
		} catch (RuntimeException e) {
			return false;
		}
		Canvas canvas = new Canvas(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		data.heightHint = CHART_HEIGHT;
		canvas.setLayoutData(data);
		// The canvas takes its 300-pixel height at once; the chart image is produced later and
		// painted when the future completes.
		new SceneRenderer(parent).renderToImage(() -> Optional.of(new Scene(new ChartRenderer(CHART_WIDTH, CHART_HEIGHT, true)
				.createChart(type, title, values))), new CompletableFuture<>()).thenAccept(png -> {
			// The answer's widgets may be disposed before the image is ready.
			if (canvas.isDisposed()) {
				return;
			}
			Image image = new Image(canvas.getDisplay(), new ByteArrayInputStream(png));
			canvas.addDisposeListener(e -> image.dispose());
			canvas.addPaintListener(e -> paintImage(e.gc, canvas.getSize().x, image));
			canvas.redraw();
		});
		return true;
	}

	/** Draws the image at its size, or narrowed to the width. */
	private static void paintImage(GC gc, int width, Image image) {
		Rectangle size = image.getBounds();
		int shown = Math.min(width, size.width);
		// The image is scaled proportionally when the canvas is narrower: a 480×300 image on a
		// canvas 240 wide is drawn at 240×150. A wider canvas draws it at its own size.
		gc.drawImage(image, 0, 0, size.width, size.height, 0, 0, shown, size.height * shown / size.width);
	}
}
