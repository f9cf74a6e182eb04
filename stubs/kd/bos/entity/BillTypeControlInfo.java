// Replaces the platform entity module's control settings of one field on a bill form (visible, locked, must input per status).
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Visibility and locks are bit sets over the bill statuses: new 1, edit 2, view 4, init 8,
 * submit 16, audit 32. The lock text is a comma list of these status names.
 */
public class BillTypeControlInfo {
	private static final Map<String, Integer> STATUS_BITS = new HashMap<>();

	static {
		STATUS_BITS.put("new", 1);
		STATUS_BITS.put("edit", 2);
		STATUS_BITS.put("view", 4);
		STATUS_BITS.put("init", 8);
		STATUS_BITS.put("submit", 16);
		STATUS_BITS.put("audit", 32);
	}

	private String fieldKey;
	private String fieldId;
	private String entityFieldKey;
	private String fieldName;
	private String fieldType;
	private boolean mustInput;
	private int mustInputType;
	private int defValueType;
	private int visible;
	private int lock;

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

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	public int getMustInputType() {
		return mustInputType;
	}

	public void setMustInputType(int mustInputType) {
		this.mustInputType = mustInputType;
	}

	public int getDefValueType() {
		return defValueType;
	}

	public void setDefValueType(int defValueType) {
		this.defValueType = defValueType;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	/**
	 * Sets the locks from a comma list of status names, such as "edit,submit"; unknown names are
	 * ignored and null locks nothing.
	 */
	public void setLockInStr(String lockStr) {
		int bits = 0;
		if (lockStr != null) {
			for (String status : lockStr.split(",")) {
				Integer bit = STATUS_BITS.get(status.trim());
				if (bit != null) {
					bits |= bit;
				}
			}
		}
		this.lock = bits;
	}

	public boolean isVisible(String status) {
		Integer bit = STATUS_BITS.get(status);
		return bit != null && (visible & bit) == bit;
	}

	public boolean isLock(String status) {
		Integer bit = STATUS_BITS.get(status);
		return bit != null && (lock & bit) == bit;
	}
}
