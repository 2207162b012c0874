/*
 * XStream converter that writes a TaskBundle as the map returned by its toMap. It reads the bundle
 * back by filling a HashMap with the stored entries and passing that map to TaskBundle.fromMap. It
 * claims TaskBundle and every subclass of it.
 */
package app.tasks;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashMap;
import java.util.Map;

public class TaskMapConverter extends MapConverter {

	public TaskMapConverter(Mapper mapper) {
		super(mapper);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(((TaskBundle) source).toMap(), writer, context);
	}

	public TaskBundle readTaskBundle(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Map map = new HashMap();
		// MapConverter's populateMap reads each entry under the current node into the map.
		populateMap(reader, context, map);
		return TaskBundle.fromMap(map);
	}

	@Override
	public boolean canConvert(Class type) {
		return TaskBundle.class.isAssignableFrom(type);
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return readTaskBundle(reader, context);
	}
}
