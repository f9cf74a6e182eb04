package kd.bos.metadata.form;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Language row of a design-time form, stored in T_META_FORMDESIGN_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_FORMDESIGN_L", dbRouteKey = "sys.meta")
public class DesignFormMetaL extends DesignMetaL {

	/**
	 * Columns are inherited from DesignMetaL; this class only names the table.
	 */
	private static final long serialVersionUID = -4300716616203561424L;

}
