package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Design-time language row of an entity, one per language, stored in T_META_ENTITYDESIGN_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_ENTITYDESIGN_L", dbRouteKey = "sys.meta")
public class DesignEntityMetaL extends DesignMetaL {

	/**
	 * Kept fixed so that serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -3048257705611396157L;
}
