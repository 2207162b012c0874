/*
 * Turns a ViewLevelPath into XML and back for XStream. Marshal writes the root type, then one node
 * per element in path order. Unmarshal rebuilds the path from its root, adding one child per level
 * node, so the levels must come back in the order they were written.
 */
package t3.utils.docsview;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import app.utils.document.FieldType;

/**
 * Writes a path as its root type (attribute "type") and one "level" child per level, each with
 * its name and, if typed, its type; reading interns the path again.
 */
class ViewLevelPathConverter implements Converter {

  @Override
  public boolean canConvert(Class type) {
    return type == ViewLevelPath.class;
  }

  @Override
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
    ViewLevelPath path = (ViewLevelPath) source;
    writer.addAttribute("type", path.getRootType().name());
    for (PathElement element : path.getElements()) {
      writer.startNode("level");
      writer.addAttribute("name", element.name);
      // An untyped level gets no type attribute, and reading turns that back into a null type.
      if (element.type != null) {
        writer.addAttribute("type", element.type.name());
      }
      writer.endNode();
    }
  }

  @Override
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    String rootType = reader.getAttribute("type");
    // With no type attribute the plain root is used; a type name FieldType does not know makes
    // valueOf throw IllegalArgumentException, which ends the read.
    ViewLevelPath path = rootType == null ? ViewLevelPath.getRoot() : ViewLevelPath.ofType(FieldType.valueOf(rootType));
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // Other child nodes are skipped, but moveUp still runs so the reader stays at this node's
      // depth.
      if ("level".equals(reader.getNodeName())) {
        String type = reader.getAttribute("type");
        // Each level extends the path built so far: levels "a" then "b" give the root's child a,
        // then a's child b.
        path = ViewLevelPath.childWithType(path, reader.getAttribute("name"), type == null ? null : FieldType.valueOf(type));
      }
      reader.moveUp();
    }
    return path;
  }
}
