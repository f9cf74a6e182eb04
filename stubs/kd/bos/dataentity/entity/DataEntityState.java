// Replaces the platform's change tracking of a DynamicObject; the writers here save objects in full, so only the flag is kept.
package kd.bos.dataentity.entity;

import java.io.Serializable;

public class DataEntityState implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean dirty;

	/** true marks every property changed, false none. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
