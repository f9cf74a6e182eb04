// Replaces the platform entity module's runtime link entry of a bill's second (CT) link settings.
package kd.bos.entity;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CtLinkSetItemElement {
	private String ctParentEntityKey;
	private String ctLinkEntityKey;
	private String ctTableName;
	private String ctrlFldKeys;

	@SimplePropertyAttribute
	public String getCtParentEntityKey() {
		return ctParentEntityKey;
	}

	public void setCtParentEntityKey(String ctParentEntityKey) {
		this.ctParentEntityKey = ctParentEntityKey;
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getCtLinkEntityKey() {
		return ctLinkEntityKey;
	}

	public void setCtLinkEntityKey(String ctLinkEntityKey) {
		this.ctLinkEntityKey = ctLinkEntityKey;
	}

	@SimplePropertyAttribute
	public String getCtTableName() {
		return ctTableName;
	}

	public void setCtTableName(String ctTableName) {
		this.ctTableName = ctTableName;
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
