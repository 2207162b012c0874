/*
 * Base for task units that serialize to a map; createFromMap rebuilds them, and it recognises only
 * the DCSUnit type.
 */
package app.tasks;

import java.util.Map;

import t3.utils.export.units.DcsUnit;

public abstract class TaskUnit {

	public abstract Map toMap();

	public abstract String getDescription();

	public static TaskUnit createFromMap(String unitType, Map unitMap) {
		if (unitType == null) {
			unitType = (String) unitMap.get("type");
			if (unitType == null) {
				// Neither the argument nor the map names a type.
				throw new IllegalStateException();
			}
		}

		if (unitType.equals("DCSUnit")) {
			return DcsUnit.fromMap(unitMap);
		} else {
			throw new IllegalStateException(unitType);
		}
	}

	/**
	 * Round-trips through toMap with no explicit type, so toMap must store the type key.
	 */
	public TaskUnit copy() {
		return createFromMap(null, toMap());
	}

}
