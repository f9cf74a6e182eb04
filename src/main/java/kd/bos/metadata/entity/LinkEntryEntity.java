/*
 * Entry variant built on LinkEntryType and LinkEntryProp, declaring FPKId as the default row
 * primary key column.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.EntryType;
import kd.bos.entity.LinkEntryType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.LinkEntryProp;
import kd.sdk.annotation.SdkPublic;

/**
 * 链接分录实体
 */
@SdkPublic
public class LinkEntryEntity extends EntryEntity {

	// 默认值为FPKId
	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute("FPKId")
	public String getEntryPkFieldName() {
		return super.getEntryPkFieldName();
	}

	// 创建动态属性时默认行数为0
	@Override
	protected EntryProp createDynamicProperty() {
		// Does not call the EntryEntity version, so the must-input check and condition, foreign
		// key name and key field are not copied to this property. Default rows are always 0.
		LinkEntryProp  prop = new LinkEntryProp(this.getKey(), this.buildDataEntityType());
		prop.setDefaultRows(0);
		return prop;
	}

	@Override
	protected EntryType createDataEntityType() {
		return new LinkEntryType();
	}

}
