package t3.utils.docsview;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.pmw.tinylog.Logger;

import t3.utils.XmlSerializer;

/**
 * The column layout of a documents table: per column its width, whether it is hidden and its
 * place if the user moved it; and the order of the other columns. Stored as XML through
 * {@link DocsTableViewStateConverter}.
 */
public class DocsTableViewState {

  public static final int DEFAULT_COLUMN_WIDTH = 150;

  final int defaultColumnWidth;
  /**
   * Insertion order, so the saved layout lists columns in the order they were first asked for.
   */
  final Map<ColumnKey, ColumnState> columnStates = new LinkedHashMap<>();
  ColumnOrder currentColumnOrder;

  public DocsTableViewState() {
    this(DEFAULT_COLUMN_WIDTH);
  }

  public DocsTableViewState(int defaultColumnWidth) {
    this.defaultColumnWidth = defaultColumnWidth;
  }

  /** The column's state; a column not seen before gets the default state. */
  public ColumnState getColumnState(ColumnKey key) {
    // The new state is stored on first request, so changes made to the returned object are kept
    // and saved.
    return columnStates.computeIfAbsent(key, k -> new ColumnState(defaultColumnWidth));
  }

  public ColumnOrder getColumnOrder() {
    // Unset, whether never chosen or absent from the file, means document order.
    return currentColumnOrder == null ? ColumnOrder.DOCUMENT : currentColumnOrder;
  }

  public void setColumnOrder(ColumnOrder order) {
    currentColumnOrder = order;
  }

  public static class ColumnState {
    final int defaultWidth;
    public boolean isHidden;
    public int width;
    /** The column's place among the columns, once the user has moved one; else null. */
    public Integer columnIndex;
    final Map<ViewLevelPath, LevelState> levelStates = new HashMap<>();

    public ColumnState(int defaultWidth) {
      this.defaultWidth = defaultWidth;
      this.width = defaultWidth;
    }

    public boolean isDefault() {
      // True for a column the user has not changed in any way.
      return !isHidden && width == defaultWidth && columnIndex == null && levelStates.isEmpty();
    }
  }

  public static class LevelState {
    public Boolean expandEmbeddedFields;
  }

  public String toXml() {
    return XmlSerializer.getXStream().toXML(this);
  }

  public static DocsTableViewState fromXml(String xml) {
    return (DocsTableViewState) XmlSerializer.getXStream().fromXML(xml);
  }

  /** The state stored in the file, or a new state if there is none or it cannot be read. */
  public static DocsTableViewState load(Path file) {
    // A missing file gives a fresh state. A file that cannot be read or parsed is logged, and also
    // gives a fresh state.
    if (Files.isRegularFile(file)) {
      try {
        return fromXml(Files.readString(file, StandardCharsets.UTF_8));
      } catch (IOException | RuntimeException e) {
        Logger.warn(e, "Cannot read the table layout " + file);
      }
    }
    return new DocsTableViewState();
  }

  public void save(Path file) {
    try {
      // Parent directories are created first. A failed write is only logged, and the layout stays
      // in memory.
      Files.createDirectories(file.getParent());
      Files.writeString(file, toXml(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      Logger.warn(e, "Cannot write the table layout " + file);
    }
  }

  public static void registerConverters(XStream xstream) {
    xstream.aliasType("DocsTableViewState", DocsTableViewState.class);
    xstream.registerConverter(new StateXmlConverter(new DocsTableViewStateConverter()));
  }

  /**
   * Reads and writes the state's child nodes through the {@link t3.utils.StateConverter}; nodes
   * it does not know are skipped.
   */
  static class StateXmlConverter implements Converter {
    final DocsTableViewStateConverter stateConverter;

    StateXmlConverter(DocsTableViewStateConverter stateConverter) {
      this.stateConverter = stateConverter;
    }

    @Override
    public boolean canConvert(Class type) {
      return type == DocsTableViewState.class;
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
      DocsTableViewState state = (DocsTableViewState) source;
      // The default width is an attribute, so unmarshal can build the state before the children.
      // Column states read later then get the stored default.
      writer.addAttribute("defaultColumnWidth", Integer.toString(state.defaultColumnWidth));
      stateConverter.writeState(state, writer, context);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
      String width = reader.getAttribute("defaultColumnWidth");
      // Without the attribute the width is 150. A non-numeric value throws, which load catches.
      DocsTableViewState state = width == null ? new DocsTableViewState() : new DocsTableViewState(Integer.parseInt(width));
      while (reader.hasMoreChildren()) {
        // Each child node is handed over by name between moveDown and moveUp, which must stay
        // paired.
        reader.moveDown();
        stateConverter.unmarshalNode(state, reader.getNodeName(), reader, context);
        reader.moveUp();
      }
      return state;
    }
  }
}
