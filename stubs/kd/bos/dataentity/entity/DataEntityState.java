// Replaces the platform's change tracking of a DynamicObject: which properties were set since it was loaded.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityState implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean allDirty;
	private final Set<String> dirtyNames = new HashSet<>();

	/**
	 * true marks every property dirty, so a writer saves the object in full; false clears all
	 * flags.
	 */
	public void setDirty(boolean dirty) {
		allDirty = dirty;
		dirtyNames.clear();
	}

	public void setDirty(IDataEntityProperty property, boolean dirty) {
		if (dirty) {
			dirtyNames.add(property.getName().toLowerCase());
		} else {
			dirtyNames.remove(property.getName().toLowerCase());
		}
	}

	public boolean isDirty() {
		return allDirty || !dirtyNames.isEmpty();
	}

	public boolean isDirty(IDataEntityProperty property) {
		return allDirty || dirtyNames.contains(property.getName().toLowerCase());
	}
}
