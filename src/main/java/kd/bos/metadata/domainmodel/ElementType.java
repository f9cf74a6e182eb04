package kd.bos.metadata.domainmodel;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * An element that a model type may hold: its XML element name (the id), the Java class that
 * implements it and the properties the designer edits.
 */
@SdkPublic
public class ElementType {

	private String id;
	private LocaleString name;
	private String className;
	/**
	 * Live list, filled by DomainModelTypeFactory only when properties are asked for.
	 */
	private List<Property> properties = new ArrayList<>();

	public ElementType() {
	}

	public ElementType(String id, String className) {
		this.id = id;
		this.className = className;
	}

	/**
	 * The XML element name of the element, by default the simple name of its class.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	/**
	 * The full name of the Java class.
	 */
	@SimplePropertyAttribute
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = Property.class)
	public List<Property> getProperties() {
		// Returns the live list: DomainModelTypeFactory adds to it directly, and so does any
		// caller that adds to it.
		return properties;
	}

	/**
	 * The data entity type of the element's class, or null when the class is not on the class
	 * path.
	 */
	public IDataEntityType getDataEntityType() {
		// A null class name skips the lookup, and a class that cannot be resolved also gives null,
		// so callers must check for null before using the type.
		Class<?> cls = className == null ? null : TypesContainer.getOrRegister(className);
		return cls == null ? null : OrmUtils.getDataEntityType(cls);
	}

	@Override
	public String toString() {
		// The same as getId, so it is null until an id is set.
		return id;
	}
}
