package kd.bos.metadata.botp;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Language row of a design-time convert rule, one per language, stored in T_META_CONVERTRULE_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_CONVERTRULE_L", dbRouteKey = "sys.meta")
public class DesignConvertRuleMetaL extends DesignMetaL {

	/**
	 * Columns come from DesignMetaL: FPKID key, FID, FLOCALEID and FNAME, one row per language.
	 */
	private static final long serialVersionUID = -2890417377064652385L;
}
