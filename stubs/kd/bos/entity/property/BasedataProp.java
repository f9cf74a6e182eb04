// Replaces the platform entity module's property referring to one base data row, with how it is picked and shown.
package kd.bos.entity.property;

import com.alibaba.fastjson.annotation.JSONField;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;

public class BasedataProp extends DynamicComplexProperty implements IFieldHandle {
	private String baseEntityId;
	private String displayProp;
	private String editSearchProp;
	private String orgFunc;
	private String orgProp;
	private boolean ignoreRefCheck;
	private boolean mustInput;
	private boolean showUsed;
	private int f7Style;
	private Object defValue;
	private FieldDefValue defValue2;
	private long features;

	/** Number of the referenced base data entity. */
	public String getBaseEntityId() {
		return baseEntityId;
	}

	public void setBaseEntityId(String baseEntityId) {
		this.baseEntityId = baseEntityId;
	}

	/** The referenced base data entity's type, from the entity cache by its number. */
	@Override
	@JSONField(serialize = false)
	public DynamicObjectType getComplexType() {
		return StringUtils.isBlank(baseEntityId) ? null : EntityMetadataCache.getDataEntityType(baseEntityId);
	}

	/** Properties of the referenced row shown in the field, such as "name" or "number,name". */
	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	/** Properties searched and shown while the value is typed in. */
	public String getEditSearchProp() {
		return editSearchProp;
	}

	public void setEditSearchProp(String editSearchProp) {
		this.editSearchProp = editSearchProp;
	}

	/** Organization function whose organizations may use the referenced rows. */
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

	/** Whether deleting a referenced row is allowed without checking this reference. */
	public boolean isIgnoreRefCheck() {
		return ignoreRefCheck;
	}

	public void setIgnoreRefCheck(boolean ignoreRefCheck) {
		this.ignoreRefCheck = ignoreRefCheck;
	}

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	/** Whether only rows in use (enabled) are offered. */
	public boolean isShowUsed() {
		return showUsed;
	}

	public void setShowUsed(boolean showUsed) {
		this.showUsed = showUsed;
	}

	/** How the lookup list is shown. */
	public int getF7Style() {
		return f7Style;
	}

	public void setF7Style(int f7Style) {
		this.f7Style = f7Style;
	}

	/** The default value as designed (a row id or number). */
	public Object getDefValue() {
		return defValue;
	}

	public void setDefValue(Object defValue) {
		this.defValue = defValue;
	}

	/** The default value worked out when a row is created, such as the current user. */
	public FieldDefValue getDefValue2() {
		return defValue2;
	}

	public void setDefValue2(FieldDefValue defValue2) {
		this.defValue2 = defValue2;
	}

	@Override
	public long getFeatures() {
		return features;
	}

	@Override
	public void setFeatures(long features) {
		this.features = features;
	}

	/**
	 * Whether the other property refers to the same base data entity as this one (a multi-select
	 * base data property counts by the entity of its rows).
	 */
	public boolean isFromSampleMaster(IDataEntityProperty property) {
		String other = null;
		if (property instanceof BasedataProp) {
			other = ((BasedataProp) property).getBaseEntityId();
		} else if (property instanceof MulBasedataProp) {
			other = ((MulBasedataProp) property).getBaseEntityId();
		}
		return baseEntityId != null && baseEntityId.equalsIgnoreCase(other);
	}
}
