package t3.utils;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Writes a state object's parts as child nodes and reads them back one node at a time.
 */
public interface StateConverter<T> {

  /**
   * Reads the node the reader stands on (named nodeName) into the state; false if the node is not
   * one of this converter's.
   */
  boolean unmarshalNode(T state, String nodeName, HierarchicalStreamReader reader, UnmarshallingContext context);

  /**
   * Each part must become a child node that unmarshalNode recognises, or it is not read back.
   */
  void writeState(T state, HierarchicalStreamWriter writer, MarshallingContext context);
}
