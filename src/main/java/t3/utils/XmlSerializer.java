/*
 * Builds one shared XStream on the first request and returns that same instance afterwards. It
 * denies every type by default, then allows null, primitives, String and the view state types, and
 * registers the view classes' own converters.
 */
package t3.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import app.utils.document.FieldType;
import t3.utils.docsview.ColumnOrder;
import t3.utils.docsview.DocsTableViewState;
import t3.utils.docsview.ViewLevelPath;
import t3.utils.docsview.tableview.ColumnContent;

/**
 * The XStream that reads and writes the views' stored state. It reads only the types it is given
 * permission for.
 */
public final class XmlSerializer {

  private static XStream xstream;

  private XmlSerializer() {
  }

  /**
   * synchronized so that two first calls cannot both build an instance.
   */
  public static synchronized XStream getXStream() {
    if (xstream == null) {
      XStream x = new XStream();
      // NONE first clears every permission, so only the permissions and types added after it can
      // be read. Reading a type left out of allowTypes fails.
      x.addPermission(NoTypePermission.NONE);
      x.addPermission(NullPermission.NULL);
      x.addPermission(PrimitiveTypePermission.PRIMITIVES);
      x.allowTypes(new Class[] {String.class, ViewLevelPath.class, DocsTableViewState.class, ColumnOrder.class,
          ColumnContent.class, FieldType.class});
      ViewLevelPath.registerConverters(x);
      DocsTableViewState.registerConverters(x);
      // Published only after the converters are registered, so no caller gets a half-configured
      // instance.
      xstream = x;
    }
    return xstream;
  }
}
