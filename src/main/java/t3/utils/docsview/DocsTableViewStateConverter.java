/*
 * Reads and writes the saved table-view state as XStream nodes: an optional column order, plus one
 * ColumnState node for each column whose state differs from its defaults. Each ColumnState is
 * keyed by a path and a content type and carries nested LevelState entries. writeState emits the
 * children in a fixed order, while unmarshalNode accepts them in any order, so both sides need
 * only agree on node names. Values pass through the XStream context, so paths and enums are
 * converted by whatever converters are registered for them.
 */
package t3.utils.docsview;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;

import t3.utils.StateConverter;
import t3.utils.docsview.tableview.ColumnContent;

public class DocsTableViewStateConverter implements StateConverter<DocsTableViewState> {

  protected DocsTableViewStateConverter() {
  }

  /**
   * Handles one top-level node of the saved state and returns true when it consumed it; any other
   * node name returns false and is left to the caller.
   */
  @Override
  public boolean unmarshalNode(DocsTableViewState state, String nodeName, HierarchicalStreamReader hsr,
      UnmarshallingContext uc) {
    switch (nodeName) {
      case "currentColumnOrder":
        state.currentColumnOrder = (ColumnOrder)uc.convertAnother(state, ColumnOrder.class);
        return true;
      case "ColumnState":
        // Missing path or type children fall back to the root path and Data content, and the width
        // starts from the state's default column width, so a node holding only isHidden still
        // yields a usable entry.
        ViewLevelPath columnPath = ViewLevelPath.getRoot();
        ColumnContent type = ColumnContent.Data;
        DocsTableViewState.ColumnState columnState = new DocsTableViewState.ColumnState(state.defaultColumnWidth);
        // Each child is entered with moveDown and left with moveUp, and every branch must leave
        // the reader at the child's level so that the paired moveUp returns to the ColumnState
        // node; unknown child names are skipped.
        while (hsr.hasMoreChildren()) {
          hsr.moveDown();
          switch (hsr.getNodeName()) {
            case "path":
              columnPath = (ViewLevelPath)uc.convertAnother(state, ViewLevelPath.class);
              break;
            case "type":
              type = (ColumnContent)uc.convertAnother(state, ColumnContent.class);
              break;
            case "isHidden":
              columnState.isHidden = (Boolean)uc.convertAnother(state, Boolean.class);
              break;
            case "width":
              columnState.width = (Integer)uc.convertAnother(state, Integer.class);
              break;
            case "columnIndex":
              columnState.columnIndex = (Integer)uc.convertAnother(state, Integer.class);
              break;
            case "LevelState":
              DocsTableViewState.LevelState ls = new DocsTableViewState.LevelState();
              ViewLevelPath levelPath = null;
              while (hsr.hasMoreChildren()) {
                hsr.moveDown();
                switch (hsr.getNodeName()) {
                  case "path":
                    levelPath = (ViewLevelPath)uc.convertAnother(state, ViewLevelPath.class);
                    break;
                  case "expandEmbeddedFields":
                    ls.expandEmbeddedFields = (Boolean)uc.convertAnother(state, Boolean.class);
                    break;
                }
                hsr.moveUp();
              }
              columnState.levelStates.put(levelPath, ls);
              break;
          }
          hsr.moveUp();
        }
        // Columns are keyed by path and content type together, so a later ColumnState with the
        // same key replaces an earlier one.
        state.columnStates.put(new ColumnKey(columnPath, type), columnState);
        return true;
    }
    return false;
  }

  public static final Integer ONE = 1;

  /**
   * Columns whose state is default are not written, so after a reload they have no entry in
   * columnStates.
   */
  @Override
  public void writeState(DocsTableViewState state, HierarchicalStreamWriter writer, MarshallingContext mc) {
    if (state.currentColumnOrder != null) {
      writer.startNode("currentColumnOrder");
      mc.convertAnother(state.currentColumnOrder);
      writer.endNode();
    }

    for (Map.Entry<ColumnKey, DocsTableViewState.ColumnState> columnEntry : state.columnStates.entrySet()) {
      DocsTableViewState.ColumnState columnState = columnEntry.getValue();
      ColumnKey ckey = columnEntry.getKey();
      if (!columnState.isDefault()) {
        writer.startNode("ColumnState");
        writer.startNode("path");
        mc.convertAnother(ckey.path);
        writer.endNode();
        writer.startNode("type");
        mc.convertAnother(ckey.type);
        writer.endNode();
        writer.startNode("isHidden");
        mc.convertAnother(columnState.isHidden);
        writer.endNode();
        writer.startNode("width");
        mc.convertAnother(columnState.width);
        writer.endNode();
        // columnIndex and expandEmbeddedFields are written only when set, which matches the
        // reader: it leaves them at their constructor values when the node is absent.
        if (columnState.columnIndex != null) {
          writer.startNode("columnIndex");
          mc.convertAnother(columnState.columnIndex);
          writer.endNode();
        }

        for (Map.Entry<ViewLevelPath, DocsTableViewState.LevelState> levelEntry : columnState.levelStates.entrySet()) {
          DocsTableViewState.LevelState levelState = levelEntry.getValue();
          ViewLevelPath path = levelEntry.getKey();
          writer.startNode("LevelState");
          writer.startNode("path");
          mc.convertAnother(path);
          writer.endNode();
          if (levelState.expandEmbeddedFields != null) {
            writer.startNode("expandEmbeddedFields");
            mc.convertAnother(levelState.expandEmbeddedFields);
            writer.endNode();
          }
          writer.endNode();
        }
        writer.endNode();
      }
    }
  }
}
