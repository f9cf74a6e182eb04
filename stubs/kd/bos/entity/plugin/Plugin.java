// Replaces the platform entity module's runtime plug-in of a form, entity or operation.
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

public class Plugin {
	private String fpk;
	private String className;
	private int type;
	private String scriptNumber;
	private int rowKey;
	private boolean enabled = true;
	private boolean inherit;
	private String sourceNumber;
	private List<Event> events = new ArrayList<>();

	/** Key of the design-time plug-in row. */
	public String getFpk() {
		return fpk;
	}

	public void setFpk(String fpk) {
		this.fpk = fpk;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getScriptNumber() {
		return scriptNumber;
	}

	public void setScriptNumber(String scriptNumber) {
		this.scriptNumber = scriptNumber;
	}

	/** Position of the plug-in; plug-ins run in row key order. */
	public int getRowKey() {
		return rowKey;
	}

	public void setRowKey(int rowKey) {
		this.rowKey = rowKey;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isInherit() {
		return inherit;
	}

	public void setInherit(boolean inherit) {
		this.inherit = inherit;
	}

	/** Number of the form the plug-in was inherited from. */
	public String getSourceNumber() {
		return sourceNumber;
	}

	public void setSourceNumber(String sourceNumber) {
		this.sourceNumber = sourceNumber;
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}
}
