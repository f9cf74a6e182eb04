// Replaces the platform entity module's property referring to several base data rows, kept as rows of its own type.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MulBasedataProp extends DynamicCollectionProperty implements IFieldHandle {
	private String baseEntityId;
	private String displayProp;
	private String editSearchProp;
	private String orgFunc;
	private String orgProp;
	private boolean mustInput;
	private boolean showUsed;
	private long features;

	public MulBasedataProp() {
	}

	/**
	 * @param name key of the field
	 * @param itemType type of the rows: a key and the reference to the base data
	 */
	public MulBasedataProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}

	/** The row type's property that refers to the base data, or null when the type has none. */
	public IDataEntityProperty getRefBaseProp() {
		if (getItemType() == null) {
			return null;
		}
		for (IDataEntityProperty p : getItemType().getProperties()) {
			if (p instanceof BasedataProp) {
				return p;
			}
		}
		return null;
	}

	/** Number of the referenced base data entity. */
	public String getBaseEntityId() {
		return baseEntityId;
	}

	public void setBaseEntityId(String baseEntityId) {
		this.baseEntityId = baseEntityId;
	}

	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	public String getEditSearchProp() {
		return editSearchProp;
	}

	public void setEditSearchProp(String editSearchProp) {
		this.editSearchProp = editSearchProp;
	}

	public String getOrgFunc() {
		return orgFunc;
	}

	public void setOrgFunc(String orgFunc) {
		this.orgFunc = orgFunc;
	}

	/** Key (lower case) of the organization field that limits the rows offered. */
	public String getOrgProp() {
		return orgProp;
	}

	public void setOrgProp(String orgProp) {
		this.orgProp = orgProp;
	}

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	public boolean isShowUsed() {
		return showUsed;
	}

	public void setShowUsed(boolean showUsed) {
		this.showUsed = showUsed;
	}

	@Override
	public long getFeatures() {
		return features;
	}

	@Override
	public void setFeatures(long features) {
		this.features = features;
	}
}
