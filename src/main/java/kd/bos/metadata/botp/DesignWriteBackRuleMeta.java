package kd.bos.metadata.botp;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMeta;

/**
 * Design-time record of a write-back rule (model type WriteBackRuleModel), stored in
 * T_META_WRITEBACKRULE.
 */
@DataEntityTypeAttribute(tableName = "T_META_WRITEBACKRULE", dbRouteKey = "sys.meta")
public class DesignWriteBackRuleMeta extends DesignMeta {

	/**
	 * Columns come from DesignMeta; this class only names the table and the route.
	 */
	private static final long serialVersionUID = -7725006391840552716L;
}
