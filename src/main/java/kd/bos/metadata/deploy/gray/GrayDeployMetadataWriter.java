package kd.bos.metadata.deploy.gray;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.AbstractMetadataSerializer;
import kd.bos.metadata.dao.AbstractMetadataWriter;

/**
 * 灰度部署元数据写入
 * <p>
 * Writes the design rows of a deploy package as they are: no serializing and no plug-in. Outside
 * the default group every row goes to the table with the group as a suffix, for example
 * T_META_FORMDESIGN_g1 and T_META_FORMDESIGN_L_g1 for group g1.
 */
public class GrayDeployMetadataWriter extends AbstractMetadataWriter {

	/**
	 * The group is set before any row is written, so getDataEntityType picks the suffixed tables
	 * from the first row on.
	 */
	public GrayDeployMetadataWriter(String appGroup) {
		super();
		setAppGroup(appGroup);
	}

	/**
	 * Deploy rows are already serialized, so there is no serializer.
	 */
	@Override
	protected AbstractMetadataSerializer initMetadataSerializer(String modelTypeId) {
		return null;
	}

	/**
	 * Deploy rows carry their own differences from the parent, so no parent is read.
	 */
	@Override
	protected AbstractMetadata readBaseMetadata(AbstractMetadata metadata) {
		// Returning null here means no parent metadata is merged into the rows before they are
		// written.
		return null;
	}

	/**
	 * The entity type of the row's class; outside the default group a clone whose table name
	 * carries the group, so the shared type keeps its base table.
	 */
	@Override
	protected IDataEntityType getDataEntityType(AbstractDesignMeta dmeta) {
		IDataEntityType dt = OrmUtils.getDataEntityType(dmeta.getClass());
		if (!isGrayGroup()) {
			return dt;
		}
		// The cached type is cloned rather than changed; setting the alias on dt itself would send
		// every later writer of the base group to the suffixed table.
		IDataEntityType det;
		try {
			det = (IDataEntityType) dt.clone();
		} catch (CloneNotSupportedException e) {
			// A failed clone stops the write instead of falling back to the base table.
			throw new KDException(e, BosErrorCode.bOS, e.getMessage(), "GrayDeployMetadataWriter.getDataEntityType");
		}
		// Example: alias T_META_FORMDESIGN with group g1 gives T_META_FORMDESIGN_g1.
		det.setAlias(String.format("%s_%s", det.getAlias(), getAppGroup()));
		return det;
	}

	private boolean isGrayGroup() {
		// 非默认分组时使用带分组后缀的表
		return StringUtils.isNotBlank(getAppGroup()) && !"defaultGroup".equals(getAppGroup());
	}
}
