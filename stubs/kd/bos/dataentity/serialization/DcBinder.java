// Replaces the platform serializer's binder: maps element names to entity types, creates instances, and is the hook for custom reading and writing.
package kd.bos.dataentity.serialization;

import java.util.Map;

import org.dom4j.Element;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.lang.Lang;

public class DcBinder {
	private String lcid;

	/**
	 * The language whose text is written and read for a LocaleString property; by default the
	 * current request's language.
	 */
	public String getLCId() {
		return lcid != null ? lcid : Lang.get().toString();
	}

	public void setLCId(String lcid) {
		this.lcid = lcid;
	}

	/**
	 * The type of an element name (a JSON object's "_Type_"), or null when unknown. The
	 * serializer then falls back to the declared type of the property, if it has that name.
	 */
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		return null;
	}

	/**
	 * Every object the serializers read is made here.
	 */
	public Object createInstance(IDataEntityType dt) {
		return dt.createInstance();
	}

	/**
	 * Called for each simple property that differs from its base or default value. Returns true
	 * when the binder wrote it itself, false to let the serializer write it as an element.
	 */
	public boolean writeSimpleProperty(Element serObj, ISimpleProperty property, Object entity) {
		return false;
	}

	/**
	 * Called for each element that names a simple property. Returns true when the binder set the
	 * value itself, false to let the serializer read it.
	 */
	public boolean readSimpleProperty(ISimpleProperty property, Element propElement, Object entity) {
		return false;
	}

	/**
	 * Called after an object's properties are written to its element, with the base object of
	 * the diff (null when there is none).
	 */
	public void writeCustomXmlProperties(Element serObj, Object current, Object base) {
	}

	/**
	 * Called for each child element that names no property of the object's type.
	 */
	public void readCustomXmlProperty(Element kv, Object entity) {
	}

	/**
	 * Called after an object's properties are put into its map.
	 */
	public void writeCustomJsonProperties(Map<String, Object> serObj, Object current, Object base) {
	}

	/**
	 * Called for each key of an object's map that names no property of its type ("_Type_"
	 * aside).
	 */
	public void readCustomJsonProperty(Map.Entry<String, Object> kv, Object entity) {
	}

	/**
	 * Called last for each object written to a map, after writeCustomJsonProperties.
	 */
	public void afterWriteJsonObject(Object currentEntity, Object baseEntity, Map<String, Object> serObj) {
	}
}
