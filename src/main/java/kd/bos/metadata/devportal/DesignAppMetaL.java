package kd.bos.metadata.devportal;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.metadata.DesignMetaL;

/**
 * Language row of a design-time business app, one per language, stored in T_META_BIZAPP_L.
 */
@DataEntityTypeAttribute(tableName = "T_META_BIZAPP_L", dbRouteKey = "sys.meta")
public class DesignAppMetaL extends DesignMetaL {

	/**
	 * Adds no columns; the language fields come from DesignMetaL.
	 */
	private static final long serialVersionUID = -5239931040857723380L;
}
