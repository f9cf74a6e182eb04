// Replaces the platform entity module's stored reference from one entity's field to another entity (T_META_OBJECTTYPEREF).
package kd.bos.entity;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

@DataEntityTypeAttribute(tableName = "T_META_OBJECTTYPEREF", dbRouteKey = "sys.meta")
public class ObjectTypeRef {
	private String objectTypeId;
	private String refObjectTypeId;
	private String fieldName;

	/** Number of the entity that holds the reference. */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FObjectTypeId", dbType = java.sql.Types.VARCHAR)
	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/** Number of the referenced entity. */
	@SimplePropertyAttribute(alias = "FRefObjectTypeId", dbType = java.sql.Types.VARCHAR)
	public String getRefObjectTypeId() {
		return refObjectTypeId;
	}

	public void setRefObjectTypeId(String refObjectTypeId) {
		this.refObjectTypeId = refObjectTypeId;
	}

	/** Key of the field that refers. */
	@SimplePropertyAttribute(alias = "FFieldName", dbType = java.sql.Types.VARCHAR)
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
