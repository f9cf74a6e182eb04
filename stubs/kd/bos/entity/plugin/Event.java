// Replaces the platform entity module's event a plug-in subscribes to.
package kd.bos.entity.plugin;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class Event {
	private String key;

	/** Key of the event, such as the name of the hook the plug-in handles. */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
