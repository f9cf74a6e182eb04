package kd.bos.metadata.devportal;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Language row of a design-time business cloud, one per language, stored in T_META_BIZCLOUD_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_BIZCLOUD_L", dbRouteKey = "sys.meta")
public class DesignCloudMetaL extends DesignMetaL {

	/**
	 * Adds no columns; only the table differs from other language rows.
	 */
	private static final long serialVersionUID = 6001245331370612978L;
}
