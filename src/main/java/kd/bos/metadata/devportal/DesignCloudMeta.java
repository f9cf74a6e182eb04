package kd.bos.metadata.devportal;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMeta;

/**
 * Design-time record of a business cloud, stored in T_META_BIZCLOUD.
 */
@DataEntityTypeAttribute(tableName = "T_META_BIZCLOUD", dbRouteKey = "sys.meta")
public class DesignCloudMeta extends DesignMeta {

	/**
	 * Adds no columns to DesignMeta; only the table differs.
	 */
	private static final long serialVersionUID = -1755470129405170521L;
}
