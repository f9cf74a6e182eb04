// Replaces the platform entity module's settings a bill type changes on one field (must input, visible and locked per status, default value).
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Visible and lock are maps from bill status name to the flag the bill type sets.
 */
public class DifferentialControlInfo {
	private String fieldKey;
	private String fieldId;
	private String entityFieldKey;
	private boolean mustInput;
	private String defaultValue;
	private Map<String, Boolean> visible = new LinkedHashMap<>();
	private Map<String, Boolean> lock = new LinkedHashMap<>();

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getEntityFieldKey() {
		return entityFieldKey;
	}

	public void setEntityFieldKey(String entityFieldKey) {
		this.entityFieldKey = entityFieldKey;
	}

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Map<String, Boolean> getVisible() {
		return visible;
	}

	public void setVisible(Map<String, Boolean> visible) {
		this.visible = visible;
	}

	public Map<String, Boolean> getLock() {
		return lock;
	}

	public void setLock(Map<String, Boolean> lock) {
		this.lock = lock;
	}

	public void addVisible(String status, boolean value) {
		visible.put(status, value);
	}

	public void addLock(String status, boolean value) {
		lock.put(status, value);
	}
}
