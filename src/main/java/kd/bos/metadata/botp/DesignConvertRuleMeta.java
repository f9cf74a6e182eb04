package kd.bos.metadata.botp;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMeta;

/**
 * Design-time record of a convert rule (model type ConvertRuleModel), stored in
 * T_META_CONVERTRULE.
 */
@DataEntityTypeAttribute(tableName = "T_META_CONVERTRULE", dbRouteKey = "sys.meta")
public class DesignConvertRuleMeta extends DesignMeta {

	/**
	 * Columns come from DesignMeta; this class only names the table and the route.
	 */
	private static final long serialVersionUID = 3170625744815120147L;
}
