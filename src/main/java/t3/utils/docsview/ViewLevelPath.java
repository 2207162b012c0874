/*
 * Represents a field path in a document view as a chain of nodes linked to their parents. The root
 * carries the field type of the whole document, and each child adds one name and an optional type.
 * New paths come from the static factories, which intern them in a shared Guava cache so that
 * equal paths usually share one object; because entries expire and can be evicted, comparisons
 * must use equals rather than identity. Each node lazily memoizes its display strings and its
 * type-stripped version, and paths convert to and from XML through XStream.
 */
package t3.utils.docsview;

import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.utils.document.FieldType;
import t3.utils.XmlSerializer;

public class ViewLevelPath {
  /**
   * Key and value are the same instance, so a lookup with an equal scratch path yields the
   * canonical one; each entry weighs 20 plus its name length, and entries expire ten minutes after
   * being written.
   */
  private static final Cache<ViewLevelPath, ViewLevelPath> pathCache = CacheBuilder.newBuilder()
      .maximumWeight(64_000_000)
      .weigher((ViewLevelPath path, ViewLevelPath v) -> 5*4 +
          ((path.name  == null) ? 0 : path.name.length()))
      .expireAfterWrite(10, TimeUnit.MINUTES)
      .build();    // look up objects by equals()
  /**
   * A per-thread scratch instance that intern re-initialises for each lookup, so a cache hit
   * allocates nothing.
   */
  private static final ThreadLocal<ViewLevelPath> threadPath = new ThreadLocal();

  private int size;
  private ViewLevelPath root;
  private String name;
  private FieldType type;
  private ViewLevelPath parent;
  /**
   * Built when the node is initialised from the parent's hash, name and type, and returned as is
   * by hashCode.
   */
  private int hash;

  private Map<ViewLevelPath, String> pathStrings;     // strings with the levels shared with a given path omitted
  private String cachedString;                        // string representation of this path
  private ViewLevelPath typelessPath;                 // version of this path with type information stripped

  private ViewLevelPath(ViewLevelPath parent, String name, FieldType type) {
    init(parent, name, type);
  }

  /**
   * A root must have a type and no name; a child must have a name and may leave its type null, in
   * which case the effective type comes from the root.
   */
  private void init(ViewLevelPath parent, String name, FieldType type) {
    if (parent != null) {
      Preconditions.checkNotNull(name);
      size = parent.size + 1;
      root = parent.root;
      hash = Objects.hash(parent.hash, name, type);
    } else {
      Preconditions.checkNotNull(type);
      if (name != null) {
        throw new IllegalArgumentException("Element name can not be specified for the root element.");
      }
      size = 0;
      root = this;
      hash = Objects.hash(type);
    }
    this.name = name;
    this.type = type;
    this.parent = parent;
  }

  private static ViewLevelPath intern(ViewLevelPath parent, String name, FieldType type) {
    ViewLevelPath cached = threadPath.get();
    if (cached == null) {
      cached = new ViewLevelPath(parent, name, type);
      threadPath.set(cached);
    } else {
      cached.init(parent, name, type);
    }
    // The scratch instance is never stored, because the next call re-initialises it; on a miss a
    // fresh node is built and cached instead.
    ViewLevelPath result = pathCache.getIfPresent(cached);
    if (result != null) {
      return result;
    }
    cached = new ViewLevelPath(parent, name, type);
    pathCache.put(cached, cached);
    return cached;
  }

  public static ViewLevelPath ofType(FieldType fieldType) {
    return intern(null, null, fieldType);
  }

  public static ViewLevelPath getRoot() {
    return ROOT;
  }

  public static ViewLevelPath child(ViewLevelPath parent, String name) {
    return childWithType(parent, name, null);
  }

  public static ViewLevelPath childWithType(ViewLevelPath parent, String name, FieldType fieldType) {
    return intern(parent, name, fieldType);
  }

  public static ViewLevelPath getParent(ViewLevelPath path) {
    return path.parent;
  }

  /**
   * Constructs a new ViewLevelPath with the first <code>backLevels</code> levels from
   * <code>from</code> cut off.  If backLevels is negative then the path is not cut.
   * @param from  The path to be reduced.
   * @param backLevels  The number of levels to remove from the beginning of the path.
   * @return  The resulting path.
   */
  public static ViewLevelPath subPath(ViewLevelPath from, int backLevels) {
    if (backLevels < 0) {
      // this doesn't cut any levels, so just return the original path instead of
      // duplicating it
      return from;
    }
    // Rebuilds the remaining levels on ROOT, so the result's root type is UNKNOWN; for a.b.c with
    // backLevels 1 this yields b.c, and a backLevels at or beyond the size yields ROOT.
    List<PathElement> elements = from.getElements();
    ViewLevelPath newPath = getRoot();
    for (int i = backLevels; i < elements.size(); ++i) {
      newPath = intern(newPath, elements.get(i).name, elements.get(i).type);
    }
    return newPath;
  }

  @Override
  public String toString() {
    return "{" + toDisplayString(null) + "}";
  }

  /**
   * Joins level names with dots and leaves out every position whose name equals the other path's
   * name at the same index; for a.b.c against a.x this gives b.c, and against x.b it gives a.c.
   * Results are memoized per argument path.
   */
  public String toDisplayString(ViewLevelPath omitLevelsIntersecting) {
    if (omitLevelsIntersecting == null) {
      if (cachedString != null) {
        return cachedString;
      }
    } else {
      if (pathStrings == null) {
        pathStrings = new ConcurrentHashMap<>();
      }
      String result = pathStrings.get(omitLevelsIntersecting);
      if (result != null) {
        return result;
      }
    }
    StringBuilder sb = new StringBuilder();
    List<PathElement> thisElements = getElements();
    List<PathElement> oleElements = omitLevelsIntersecting != null ? omitLevelsIntersecting.getElements() : null;
    for (int i = 0; i < thisElements.size(); ++i) {
      if (oleElements == null || oleElements.size() <= i || !Objects.equals(thisElements.get(i).name, oleElements.get(i).name)) {
        if (sb.length() > 0) {
          sb.append(".");
        }
        sb.append(thisElements.get(i).name);
      }
    }
    String result = sb.toString();
    if (omitLevelsIntersecting == null) {
      cachedString = result;
    } else {
      pathStrings.put(omitLevelsIntersecting, result);
    }
    return result;
  }

  public boolean hasParent() {
    return parent != null;
  }

  public FieldType getRootType()
  {
    return root.type;
  }

  public FieldType getEffectiveType() {
    return type == null ? getRootType() : type;
  }

  public String getName()
  {
    return name == null ? "" : name;
  }

  public ViewLevelPath getParentPath() {
    return hasParent() ? getParent(this) : null;
  }

  public int size()
  {
    return size;
  }

  public static ViewLevelPath of(String name, FieldType type)
  {
    return childWithType(getRoot(), name, type);
  }

  /**
   * Constructs a path to the current element which specifies the given type for it.
   */
  public ViewLevelPath withType(FieldType type) {
    if (hasParent()) {
      return childWithType(getParentPath(), getName(), type);
    } else {
      return ofType(type);
    }
  }

  /**
   * Constructs a new ViewLevelPath by appending the levels of <code>append</code> to <code>start</code>.
   * The typing information of <code>start</code> is preserved in the result.
   */
  public static ViewLevelPath concat(ViewLevelPath start, ViewLevelPath append) {
    // Only the levels of append are copied, together with their types; append's root type is
    // dropped in favour of start's.
    ViewLevelPath path = start;
    for (PathElement element : append.getElements()) {
      path = intern(path, element.name, element.type);
    }
    return path;
  }

  public boolean isEmpty() {
    return !hasParent();
  }

  public ViewLevelPath stripTypes()
  {
    if (typelessPath != null) {
      return typelessPath;
    }
    // Rebuilds the path on ROOT with every level type set to null and memoizes the result, so
    // paths with equal names but different types strip to the same path.
    ViewLevelPath path = getRoot();
    for (PathElement element : getElements()) {
      path = intern(path, element.name, null);
    }
    typelessPath = path;
    return path;
  }

  public static void registerConverters(XStream xstream) {
    xstream.registerConverter(new ViewLevelPathConverter());
    xstream.aliasType("ViewLevelPath", ViewLevelPath.class);
  }

  public PathElement getElement(int levelsFromEnd) {
    // The index counts back from this node, so for a.b.c getElement(0) walks up two parents and
    // returns a, while getElement(2) returns c. Out-of-range values are clamped, and on the root
    // the node itself is returned.
    return getElementAt(Math.max(0, Math.min(size() - 1, size() - levelsFromEnd - 1)));
  }

  private PathElement getElementAt(int index) {
    if (index == 0) {
      return new PathElement(name, type);
    } else {
      return parent.getElementAt(index - 1);
    }
  }

  public List<PathElement> getElements() {
    List<PathElement> elements = new ArrayList<>();
    ViewLevelPath path = this;
    while (path.parent != null) {
      elements.add(new PathElement(path.name, path.type));
      path = path.parent;
    }
    Collections.reverse(elements);
    return elements;
  }

  /**
   * Compares level names only and ignores every level type as well as the root type.
   */
  public boolean sameNames(ViewLevelPath other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    if (size != other.size) {
      return false;
    }
    ViewLevelPath path1 = this;
    ViewLevelPath path2 = other;
    while (path1.parent != null) {
      if (!Objects.equals(path1.name, path2.name)) {
        return false;
      }
      path1 = path1.parent;
      path2 = path2.parent;
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ViewLevelPath that = (ViewLevelPath) o;
    // The stored hash rejects most unequal paths cheaply, before the level-by-level walk compares
    // names and types.
    if (hash != that.hash) {
      return false;
    }
    if (root.type != that.root.type) {
      return false;
    }
    if (size != that.size) {
      return false;
    }
    ViewLevelPath path1 = this;
    ViewLevelPath path2 = that;
    while (path1.parent != null) {
      if (!Objects.equals(path1.name, path2.name)) {
        return false;
      }
      if (!Objects.equals(path1.type, path2.type)) {
        return false;
      }
      path1 = path1.parent;
      path2 = path2.parent;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  /**
   * These constants must stay below pathCache and threadPath, because static fields initialise in
   * textual order and intern uses both; ID_PATH and DOC_ID_PATH in turn need ROOT, which getRoot
   * returns.
   */
  public static final ViewLevelPath ROOT = ViewLevelPath.intern(null, null, FieldType.UNKNOWN);
  public static final ViewLevelPath ID_PATH = ViewLevelPath.of("_id", null);
  public static final ViewLevelPath DOC_ID_PATH = ViewLevelPath.of("{Document id}", null);

  public static ViewLevelPath getIdPath() {
    return ID_PATH;
  }

  public boolean startsWith(ViewLevelPath prefix) {
    // Walks this path up to the prefix's length, then compares the remaining levels pairwise,
    // types included; root types are never compared, so a prefix built on ROOT matches paths of
    // any root type.
    if (prefix.size() > this.size()) {
      return false;
    } else if (prefix.size() < this.size()) {
      return parent.startsWith(prefix);
    } else {
      if (this.isEmpty()) {
        return true;
      }
      return Objects.equals(name, prefix.name) &&
          Objects.equals(type, prefix.type) &&
          parent.startsWith(prefix.parent);
    }
  }

  /**
   * A path to the virtual document id field.
   */
  public static ViewLevelPath getDocumentIdPath() { return DOC_ID_PATH; }

  public static ViewLevelPath fromXml(String xml) {
    return (ViewLevelPath)XmlSerializer.getXStream()
        .fromXML(xml);
  }

  public String toXml() {
    return XmlSerializer.getXStream().toXML(this);
  }
}
