/*
 * Tree-shaped sub-entry: it keeps the SubEntryEntity parent entry handling but builds a
 * TreeSubEntryProp over a TreeSubEntryType. While preparing properties it adds the same "pid"
 * parent-row key and unstored isGroupNode flag as a tree entry. Its parent column defaults to
 * FParentDetailId, which differs from the FParentEntryId default used by top-level tree entries.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.TreeSubEntryType;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TreeSubEntryProp;
import kd.bos.entity.property.VarcharProp;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 描述：树形二级子单据体
 * </p>
 */
@SdkPublic
public class TreeSubEntryEntity extends SubEntryEntity implements ITreeEntryEntity {

	public TreeSubEntryEntity() {
	}

	private static final long serialVersionUID = -3017716379549381687L;

	/**
	 * The default matches the DefaultValueAttribute on the getter below.
	 */
	private String entryParentPkFieldName = "FParentDetailId";

	@Override
	protected EntryProp createDynamicProperty() {
		TreeSubEntryProp prop = new TreeSubEntryProp(getKey(), buildDataEntityType());
		prop.setDefaultRows(getDefaultRows());

		// Without a key field, a mandatory sub-entry needs at least one mandatory field, otherwise
		// a level 2 build error is recorded and the property is still returned.
		if(isEntryMustInput()) {
			Boolean flagMustField = false;
			if(StringUtils.isBlank(getKeyFieldId())) {
				flagMustField = existMustInputField();
				if(!flagMustField) {
			      addBuildError(2, "EntryMustInput", String.format(ResManager.loadKDString("“%s”必录，必须设置关键字或设置一个字段必录。","TreeEntryEntity_0","bos-metadata"),getName()));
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
		return new TreeSubEntryType();
	}

 
	@SimplePropertyAttribute
	@DefaultValueAttribute("FParentDetailId")
	public String getEntryParentPkFieldName() {
		return entryParentPkFieldName;
	}

	public void setEntryParentPkFieldName(String entryParentPkFieldName) {
		this.entryParentPkFieldName = entryParentPkFieldName;
	}

	@Override
	protected void prepareProperties(EntryType dt) {
		// The inherited sub-entry properties are registered before pid and isGroupNode are added.
		super.prepareProperties(dt);

		DynamicProperty property = null;
		// pid takes the root entity's primary key type: pk type 0 gives a varchar field, any other
		// value a long field.
		int pkType = entityMetadata.getRootEntity().getPkType();
		if (pkType == 0)
			property = new VarcharProp();
		else {
			property = new LongProp();
		}
		((FieldProp)property).setName("pid");
		((FieldProp)property).setAlias(getEntryParentPkFieldName());
		((FieldProp)property).setSysField(true);
		dt.addProperty(property);
		// isGroupNode is ignored by the database layer, so it is kept only on rows in memory.
		FieldProp prop = new BooleanProp();
		prop.setName("isGroupNode");
		prop.setDbIgnore(true);
		dt.addProperty(prop);
	}
}
