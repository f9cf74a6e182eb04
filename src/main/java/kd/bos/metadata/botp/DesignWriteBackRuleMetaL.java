package kd.bos.metadata.botp;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Language row of a design-time write-back rule, one per language, stored in
 * T_META_WRITEBACKRULE_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_WRITEBACKRULE_L", dbRouteKey = "sys.meta")
public class DesignWriteBackRuleMetaL extends DesignMetaL {

	/**
	 * Columns come from DesignMetaL: FPKID key, FID, FLOCALEID and FNAME, one row per language.
	 */
	private static final long serialVersionUID = 4408212539166230741L;
}
