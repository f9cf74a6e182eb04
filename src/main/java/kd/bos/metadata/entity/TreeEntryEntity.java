/*
 * Holds the design metadata for an entry whose rows form a tree, built as a TreeEntryProp over a
 * TreeEntryType. While preparing properties it adds a parent-row key "pid" and an unstored
 * isGroupNode flag. The parent key's column name defaults to FParentEntryId and can be changed
 * through the serialized property.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.TreeEntryType;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TreeEntryProp;
import kd.bos.entity.property.VarcharProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TreeEntryEntity extends EntryEntity implements ITreeEntryEntity {

	public TreeEntryEntity() {
	}

	private static final long serialVersionUID = 9218166062092170856L;

	private String entryParentPkFieldName = "FParentEntryId";

	@Override
	protected EntryProp createDynamicProperty() {
		TreeEntryProp prop = new TreeEntryProp(getKey(), buildDataEntityType());
		prop.setDefaultRows(getDefaultRows());

		// Same rule as other entries: without a key field, a mandatory entry needs at least one
		// mandatory field, otherwise a level 2 build error is recorded and building continues.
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
		return new TreeEntryType();
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("FParentEntryId")
	public String getEntryParentPkFieldName() {
		return entryParentPkFieldName;
	}

	public void setEntryParentPkFieldName(String entryParentPkFieldName) {
		this.entryParentPkFieldName = entryParentPkFieldName;
	}

	@Override
	protected void prepareProperties(EntryType dt) {
		// The inherited entry properties are registered first, and pid and isGroupNode are added
		// after them.
		super.prepareProperties(dt);

		DynamicProperty property = null;
		// pid follows the root entity's primary key type so a parent reference holds the same kind
		// of value as a row id: pk type 0 gives a varchar field, any other value a long field.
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

		// isGroupNode is ignored by the database layer, so it has no column and exists only on
		// rows in memory.
		FieldProp prop = new BooleanProp();
		prop.setName("isGroupNode");
		prop.setDbIgnore(true);
		dt.addProperty(prop);
	}
}
