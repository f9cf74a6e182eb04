package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;

/**
 * 方案部署包
 * <p>
 * Holds schema rows as dynamic objects. Each row's element name is the number of its entity,
 * whose runtime type reads the row; the root element is DeploySchema.
 */
public class DeploySchema {

	/*
	 * 方案数据
	 */
	private List<DynamicObject> schemas = new ArrayList<>();

	/**
	 * 方案部署包的序列化绑定器
	 */
	public static DcBinder getDCBinder() {
		// A new binder on each call. Any element name other than DeploySchema must be a known
		// entity number, or its rows cannot be bound.
		return new DcBinder() {
			@Override
			public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
				if ("DeploySchema".equals(elementName)) {
					return OrmUtils.getDataEntityType(DeploySchema.class);
				}
				// Any other element names the entity of a schema row.
				return EntityMetadataCache.getDataEntityType(elementName);
			}
		};
	}

	/**
	 * Rows are read as plain dynamic objects; each row's type comes from its own element name, not
	 * from this property.
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = DynamicObject.class)
	public List<DynamicObject> getSchemas() {
		return schemas;
	}

	/**
	 * Replaces the list reference; the initial empty list is dropped.
	 */
	public void setSchemas(List<DynamicObject> schemas) {
		this.schemas = schemas;
	}
}
