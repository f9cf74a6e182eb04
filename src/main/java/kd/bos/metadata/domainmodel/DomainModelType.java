package kd.bos.metadata.domainmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.domainmodel.define.DomainModelTypeFactory;
import kd.sdk.annotation.SdkPublic;

/**
 * A model type, such as BillFormModel: the element types its metadata may hold, looked up by
 * element name.
 */
@SdkPublic
public class DomainModelType {

	/**
	 * Built model types, keyed by id and whether properties were asked for. A model type is built
	 * once and then shared, so callers must not change it.
	 */
	private static final Map<String, DomainModelType> CACHE = new ConcurrentHashMap<>();

	private String id;
	private LocaleString name;
	private List<ElementType> elementTypes = new ArrayList<>();
	/**
	 * Not serialized and rebuilt on demand from elementTypes.
	 */
	private transient Map<String, ElementType> index;

	public DomainModelType() {
	}

	public DomainModelType(String id) {
		this.id = id;
	}

	/**
	 * The model type of this id, built by DomainModelTypeFactory on first use and cached. With
	 * withProperties false the element types carry no property lists, which is enough for binding
	 * element names.
	 */
	public static DomainModelType getDomainModelType(String id, boolean withProperties) {
		// Example key: BillFormModel|true; the variants with and without properties are cached
		// apart. A null result from the factory is not cached, so the next call tries again.
		return CACHE.computeIfAbsent(id + "|" + withProperties,
				k -> DomainModelTypeFactory.getDomainModelType(id, withProperties));
	}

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

	@CollectionPropertyAttribute(collectionItemPropertyType = ElementType.class)
	public List<ElementType> getElementTypes() {
		return elementTypes;
	}

	/**
	 * The element type of this element name, or null when the model has none.
	 */
	public ElementType getElementType(String elementName) {
		// Read once into a local variable, so a rebuild by another thread cannot swap the map
		// during this call.
		Map<String, ElementType> map = index;
		// Rebuilt when the list has grown, so element types added later are found too.
		if (map == null || map.size() != elementTypes.size()) {
			map = new ConcurrentHashMap<>();
			for (ElementType elementType : elementTypes) {
				// With duplicate ids the first element type wins.
				map.putIfAbsent(elementType.getId(), elementType);
			}
			index = map;
		}
		// Null is answered directly, because ConcurrentHashMap rejects null keys.
		return elementName == null ? null : map.get(elementName);
	}

	@Override
	public String toString() {
		return id;
	}
}
