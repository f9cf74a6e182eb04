/*
 * A sub-entry entity whose runtime type is EmbedSubEntryType and whose runtime property is
 * EmbedSubEntryProp, and which checks its must-input settings while building that property.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EmbedSubEntryType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.EmbedSubEntryProp;
import kd.bos.entity.property.EntryProp;

/**
 * 混合子实体
 */
public class EmbedSubEntryEntity extends SubEntryEntity {

	private static final long serialVersionUID = -7095736769005866661L;

	@Override
	protected EntryType createDataEntityType() {
		return new EmbedSubEntryType();
	}

	@Override
	protected EntryProp createDynamicProperty() {

		EmbedSubEntryProp prop = new EmbedSubEntryProp(getKey(), buildDataEntityType());

		prop.setDefaultRows(getDefaultRows());
		if (isEntryMustInput()) {

			// An entry that must be input and has no key field needs at least one must-input
			// field. Without one, a level-2 build error is added, but the property is still built
			// and returned.
			Boolean flagMustField = false;
			// 混合子实体如果配置了关键字，就不判断是否存在必输字段
			if (StringUtils.isBlank(getKeyFieldId())) {
				flagMustField = existMustInputField();
				if (!flagMustField) {
					// “%s”必录，必须设置关键字或设置一个字段必录。
					addBuildError(2, "EntryMustInput",
							String.format(ResManager.loadKDString("“%s”必录，必须设置关键字或设置一个字段必录。",
									"TreeEntryEntity_0", "bos-metadata", new Object[0]), getName()));
				}
			}
		}
		// The flag is copied even when the check above failed.
		prop.setEntryMustInput(isEntryMustInput());

		if (getMustInputCondition() != null) {
			// The must-input condition is stored as its JSON string and is left unset when null.
			prop.setMustInputCondition(SerializationUtils.toJsonString(getMustInputCondition()));
		}

		prop.setKeyFieldId(getKeyFieldId());
		return prop;
	}
}
