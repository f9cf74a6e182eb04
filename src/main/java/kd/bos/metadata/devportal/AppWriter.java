package kd.bos.metadata.devportal;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.AbstractMetadataSerializer;
import kd.bos.metadata.dao.AbstractMetadataWriter;
import kd.bos.metadata.dao.MetadataSerializer;

/**
 * 应用元数据保存
 * <p>
 * Saves apps as design rows of the writer's group, then builds their runtime rows through the
 * app plug-in (AppMetaDaoPlugin).
 */
public class AppWriter extends AbstractMetadataWriter {

	/**
	 * 应用的模型类型
	 */
	private static final String APP_MODEL = "AppModel";

	public AppWriter() {
		super(APP_MODEL);
	}

	/**
	 * 保存应用元数据
	 * 
	 * @param metadatas
	 *            应用元数据
	 */
	public void save(AppMetadata... metadatas) {
		// Null or empty input returns before saveMeta, so nothing is written and no plug-in runs.
		if (metadatas == null || metadatas.length == 0) {
			return;
		}
		saveMeta(metadatas);
	}

	@Override
	protected AbstractMetadataSerializer initMetadataSerializer(String modelTypeId) {
		return new MetadataSerializer(modelTypeId);
	}

	/**
	 * The parent app, read from the same group.
	 */
	@Override
	protected AbstractMetadata readBaseMetadata(AbstractMetadata metadata) {
		// A new reader for each parent, set to this writer's group, so the parent comes from the
		// same tables the child is written to.
		AppDesignMetaReader reader = new AppDesignMetaReader();
		reader.setAppGroup(getAppGroup());
		// loadMeta returns null when the parent app does not exist.
		return reader.loadMeta(metadata.getParentId(), false);
	}

	/**
	 * Outside the default group, rows go to the tables with the group as a suffix.
	 */
	@Override
	protected IDataEntityType getDataEntityType(AbstractDesignMeta dmeta) {
		IDataEntityType dt = OrmUtils.getDataEntityType(dmeta.getClass());
		String appGroup = getAppGroup();
		if (StringUtils.isBlank(appGroup) || "defaultGroup".equals(appGroup)) {
			return dt;
		}
		IDataEntityType det;
		try {
			// Cloned so the shared cached type keeps its base table name for other writers.
			det = (IDataEntityType) dt.clone();
		} catch (CloneNotSupportedException e) {
			throw new KDException(e, BosErrorCode.bOS, e.getMessage());
		}
		// Example: alias T_META_BIZAPP with group g1 gives T_META_BIZAPP_g1.
		det.setAlias(String.format("%s_%s", det.getAlias(), appGroup));
		return det;
	}
}
