/*
 * Declares the runtime permission metadata record, mapped to table T_META_PERMISSION on the
 * sys.meta route, with no properties beyond its base class.
 */
package kd.bos.metadata;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 运行期权限元数据.<br>
 * <br>
 * 一个实体一行，以实体id（FID）为主键；实体删除时一并删除。
 */
@SdkPublic
@DataEntityTypeAttribute(tableName = "T_META_PERMISSION", dbRouteKey = "sys.meta")
public class PermissionMeta extends AbstractDesignMeta {

	private static final long serialVersionUID = 2786904133452315297L;
}
