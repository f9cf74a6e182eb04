// Replaces the platform entity module's runtime plug-in of a bill's link or conversion settings.
package kd.bos.entity.botp;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CRPlugin {
	private boolean enabled;
	private int type;
	private String className;
	private String scriptId;

	@SimplePropertyAttribute
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Kind of plug-in, as on the design-time plug-in (Java class or script). */
	@SimplePropertyAttribute
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@SimplePropertyAttribute
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@SimplePropertyAttribute
	public String getScriptId() {
		return scriptId;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}
}
