/*
 * Holds the design metadata for a sub-entry, an entry nested under another entry, and builds its
 * runtime property as a SubEntryProp over a SubEntryType. It adds the column name of the
 * sub-entry's primary key, serialized as SubEntryPkFieldName, and a parent entry id that endInit
 * keeps in step with the inherited parent id.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SubEntryEntity extends EntryEntity {

	public SubEntryEntity() {
	}
	/**
	 * The default matches the DefaultValueAttribute on the getter.
	 */
	private String entryPkFieldName = "FDetailId";

	private String parentEntryId;

	@SimplePropertyAttribute(name="SubEntryPkFieldName")
	@DefaultValueAttribute("FDetailId")
	public String getEntryPkFieldName() {
		return entryPkFieldName;
	}

	public void setEntryPkFieldName(String entryPkFieldName) {
		this.entryPkFieldName = entryPkFieldName;
	}

	@SimplePropertyAttribute
	public String getParentEntryId() {
		return parentEntryId;
	}

	public void setParentEntryId(String parentEntryId) {
		this.parentEntryId = parentEntryId;
	}

	@Override
	protected EntryProp createDynamicProperty() {
		SubEntryProp prop = new SubEntryProp(getKey(), buildDataEntityType());
		prop.setDefaultRows(getDefaultRows());

		// A mandatory entry must name a key field or contain at least one mandatory field;
		// otherwise a level 2 build error is recorded, but the property is still built and
		// returned.
		if(isEntryMustInput()) {
			Boolean flagMustField = false;
			if(StringUtils.isBlank(getKeyFieldId())) {
				flagMustField = existMustInputField();
				if(!flagMustField) {
					addBuildError(2, "EntryMustInput", String.format(ResManager.loadKDString("“%s”必录，必须设置关键字或设置一个字段必录。","EntryEntity_0","bos-metadata"),getName()));
				}
			}
		}
		prop.setEntryMustInput(isEntryMustInput());
		if(getMustInputCondition() != null) {
			prop.setMustInputCondition(SerializationUtils.toJsonString(getMustInputCondition()));
		}
		prop.setKeyFieldId(getKeyFieldId());
		return prop;
	}


	protected EntryType createDataEntityType() {
		return new SubEntryType();
	}
	@Override
	public void endInit() {
		super.endInit();

		if (StringUtils.isBlank(getParentEntryId()))
		{
			setParentEntryId(getParentId());
		}
		if (StringUtils.isBlank(getParentId()))
		{
			setParentId(getParentEntryId());
		}
		if (!(StringUtils.equalsIgnoreCase(getParentEntryId(), getParentId())))
		{
			setParentId(getParentEntryId());
		}	
	}
}
