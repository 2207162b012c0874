package t3.utils.items;

import t3.utils.tree.TreeItemNode;

/**
 * A named reference to an item of a connection (a collection...), as menus list it.
 */
public class ItemRef {

  private final String name;
  private final TreeItemNode ref;

  /**
   * The name is what menus show; ref is the tree node it points to.
   */
  public ItemRef(String name, TreeItemNode ref) {
    this.name = name;
    this.ref = ref;
  }

  public String getName() {
    return name;
  }

  public TreeItemNode getRef() {
    return ref;
  }
}
