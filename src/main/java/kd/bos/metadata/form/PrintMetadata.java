/*
 * Metadata of a print template, holding a localized name. For storage it reports the same
 * design-time types as forms, DesignFormMeta and DesignFormMetaL, so print templates share the
 * form design table and its language table.
 */
package kd.bos.metadata.form;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.metadata.AbstractMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 打印模板元数据(模型类型PrintModel)：与表单元数据一样存放在表单设计表中。
 */
@SdkPublic
public class PrintMetadata extends AbstractMetadata {

	private static final long serialVersionUID = -1316203327851418312L;

	private LocaleString name;

	@SimplePropertyAttribute(displayName = "name")
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	@Override
	public IDataEntityType getDesingerMetaType() {
		return OrmUtils.getDataEntityType(DesignFormMeta.class);
	}

	@Override
	public IDataEntityType getDesingerMetaLType() {
		return OrmUtils.getDataEntityType(DesignFormMetaL.class);
	}
}
