// Replaces the platform's binder over a fixed list of entity types, matched by type name.
package kd.bos.dataentity.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;

public class ListDcxmlBinder extends DcBinder {
	private final boolean ignoreCase;
	private final List<IDataEntityType> types = new ArrayList<>();

	/**
	 * @param ignoreCase whether element names match type names ignoring case
	 * @param types the types the element names may name
	 */
	public ListDcxmlBinder(boolean ignoreCase, Iterable<IDataEntityType> types) {
		this.ignoreCase = ignoreCase;
		for (IDataEntityType t : types) {
			this.types.add(t);
		}
	}

	@Override
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		for (IDataEntityType t : types) {
			if (ignoreCase ? t.getName().equalsIgnoreCase(elementName) : t.getName().equals(elementName)) {
				return t;
			}
		}
		return null;
	}
}
