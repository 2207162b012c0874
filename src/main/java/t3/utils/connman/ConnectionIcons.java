package t3.utils.connman;

import org.eclipse.swt.graphics.Image;

import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;

/**
 * The icons that show a connection's state.
 */
public final class ConnectionIcons {

  private ConnectionIcons() {
  }

  /** The server icon; a read-only server's is the locked one. */
  public static Image getServerIcon(Boolean readOnly) {
    // A null flag counts as not read-only.
    return IconProvider.getImage(Boolean.TRUE.equals(readOnly) ? IconId.ServerReadOnly : IconId.Server);
  }
}
