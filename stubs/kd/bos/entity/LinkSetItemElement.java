// Replaces the platform entity module's runtime link entry of a bill: where link rows are kept and what they control.
package kd.bos.entity;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class LinkSetItemElement {
	private String parentEntityKey;
	private String linkEntityKey;
	private String tableName;
	private String ctrlFldKeys;

	/** Key of the entity (head or entry) the link entry hangs under. */
	@SimplePropertyAttribute
	public String getParentEntityKey() {
		return parentEntityKey;
	}

	public void setParentEntityKey(String parentEntityKey) {
		this.parentEntityKey = parentEntityKey;
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getLinkEntityKey() {
		return linkEntityKey;
	}

	public void setLinkEntityKey(String linkEntityKey) {
		this.linkEntityKey = linkEntityKey;
	}

	@SimplePropertyAttribute
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/** Keys of the controlled numeric fields, comma separated. */
	@SimplePropertyAttribute
	public String getCtrlFldKeys() {
		return ctrlFldKeys;
	}

	public void setCtrlFldKeys(String ctrlFldKeys) {
		this.ctrlFldKeys = ctrlFldKeys;
	}
}
