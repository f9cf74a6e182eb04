/*
 * Serialization binder for domain-model metadata. It resolves element names to data-entity types
 * through the DomainModelType given at construction. It stamps inherit, ext and ISV flags on each
 * instance it creates. It carries properties the type model does not declare through
 * AbstractElement.getCustomProperties in both JSON and XML. The flags are plain fields read during
 * binding, so the setters must run before a read or write starts. XML output is written as a
 * difference against a base element: unchanged custom values are skipped, and base-only values are
 * replaced by the editor default when that default differs.
 */
package kd.bos.metadata.domainmodel;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.IIsvFlag;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.IInheritFlag;
import kd.bos.metadata.domainmodel.define.DomainModelTypeFactory;
import kd.sdk.annotation.SdkPublic;

import org.dom4j.Element;

@SdkPublic
public class DomainModelBinder extends DcBinder {

	/**
	 * Source for element-type lookup by name and for the editor defaults read in getDefaultValue.
	 */
	private DomainModelType type;
	private boolean isInherit;
	private boolean writeInheritFlag;
	private boolean isExt;
	private boolean inheritFix;

	/**
	 * When blank, created instances keep whatever ISV they already carry.
	 */
	private String isv = null;

	public DomainModelBinder(DomainModelType type) {
		this.type = type;
	}

	public void setIsv(String isv) {
		this.isv = isv;
	}

	@Override
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		// An unknown element name gives null, leaving the decision to the caller.
		ElementType elementType = type.getElementType(elementName);
		if (elementType != null) {
			return elementType.getDataEntityType();
		}

		return null;
	}

	@Override
	public Object createInstance(IDataEntityType dt) {
		Object o = super.createInstance(dt);
		// Flags are applied at creation time, so changing isInherit, isExt or isv after
		// deserialization starts affects only objects created later.
		if (isInherit && o instanceof IInheritFlag) {
			((IInheritFlag) o).setInherit(true);
		}

		if (isExt && o instanceof AbstractElement) {
			((AbstractElement) o).setExt(true);
		}

		if (StringUtils.isNotBlank(isv) && o instanceof IIsvFlag) {
			((IIsvFlag) o).setIsv(isv);
		}

		return o;
	}

	@Override
	public void afterWriteJsonObject(Object currentEntity, Object baseEntity, Map<String, Object> serObj) {

		// "Inherit" is written only when writeInheritFlag is on and the entity is itself marked
		// inherited. "IsvFlag" is written for every IIsvFlag entity, even when its ISV is null.
		if (isWriteInheritFlag() && currentEntity instanceof IInheritFlag
				&& ((IInheritFlag) currentEntity).isInherit()) {
			serObj.put("Inherit", true);
		}

		if (currentEntity instanceof IIsvFlag) {
			serObj.put("IsvFlag", ((IIsvFlag) currentEntity).getIsv());
		}

		super.afterWriteJsonObject(currentEntity, baseEntity, serObj);
	}

	public boolean isInherit() {
		return isInherit;
	}

	public void setInherit(boolean isInherit) {
		this.isInherit = isInherit;
	}

	public boolean isExt() {
		return isExt;
	}

	public void setExt(boolean isExt) {
		this.isExt = isExt;
	}

	public boolean isWriteInheritFlag() {
		return writeInheritFlag;
	}

	public void setWriteInheritFlag(boolean writeInheritFlag) {
		this.writeInheritFlag = writeInheritFlag;
	}

	public void setInheritFix(boolean inheritFix) {
		this.inheritFix = inheritFix;
	}

	@Override
	public void readCustomJsonProperty(Map.Entry<String, Object> kv, Object entity) {
		// "Inherit" is applied only when inheritFix is set and is otherwise dropped, never landing
		// in custom properties. A non-Boolean value throws ClassCastException on the cast.
		if ("Inherit".equals(kv.getKey())) {
			if (inheritFix) {
				if (entity instanceof IInheritFlag)
					((IInheritFlag) entity).setInherit((Boolean) kv.getValue());
			}
		} else if ("IsvFlag".equals(kv.getKey())) {
			// A non-string "IsvFlag" value is ignored.
			if (entity instanceof IIsvFlag && kv.getValue() instanceof String) {
				((IIsvFlag) entity).setIsv(kv.getValue().toString());
			}
		} else {
			// Every other unrecognized key is kept as a custom property, which
			// writeCustomJsonProperties puts back on output, so unknown JSON keys survive a round
			// trip.
			if (entity instanceof AbstractElement)
				((AbstractElement) entity).getCustomProperties().put(kv.getKey(), kv.getValue());
		}
	}

	@Override
	public void writeCustomJsonProperties(Map<String, Object> serObj, Object current, Object base) {
		super.writeCustomJsonProperties(serObj, current, base);
		if (current instanceof AbstractElement) {
			// Runs after super, so a custom property overwrites any same-named key the base writer
			// produced.
			serObj.putAll(((AbstractElement) current).getCustomProperties());
		}
	}

	@Override
	public void readCustomXmlProperty(Element kv, Object entity) {
		super.readCustomXmlProperty(kv, entity);
		if (entity instanceof AbstractElement) {
			// Blank text stores nothing. Otherwise JSON-shaped text such as "[1,2]" is parsed into
			// an object, "TRUE" or "false" becomes a Boolean, and anything else such as "abc" is
			// kept as a string.
			if (!StringUtils.isBlank(kv.getStringValue())) {
				String s = kv.getStringValue();
				if (isJsonObject(s)) {
					Object obj = SerializationUtils.fromJsonString(s, Object.class);
					((AbstractElement) entity).getCustomProperties().put(kv.getName(), obj);
				} else if ("false".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s)) {
					((AbstractElement) entity).getCustomProperties().put(kv.getName(), Boolean.valueOf(s));
				} else {
					((AbstractElement) entity).getCustomProperties().put(kv.getName(), s);
				}
			}
		}
	}

	private boolean isJsonObject(String value) {
		// && binds tighter than ||, so both ends must match: '"…"', '[…]' or '{…}'.
		return value.startsWith("\"") && value.endsWith("\"") || value.startsWith("[") && value.endsWith("]")
				|| value.startsWith("{") && value.endsWith("}");
	}

	@Override
	public void writeCustomXmlProperties(Element serObj, Object current, Object base) {
		super.writeCustomXmlProperties(serObj, current, base);
		if (current instanceof AbstractElement) {
			AbstractElement currentElement = (AbstractElement) current;
			// The cast assumes base is an AbstractElement or null.
			AbstractElement baseElement = (AbstractElement) base;
			Map<String, Object> map = currentElement.getCustomProperties();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (baseElement != null) {
					Object baseValue = baseElement.getCustomProperties().get(entry.getKey());
					// A value equal to the base value, or null on both sides, is not written, so
					// only differences reach the XML.
					if (isEqual(baseValue, entry.getValue())) {
						continue;
					}
				}
				addElementValue(serObj, entry.getKey(), entry.getValue());
			}
			//补齐基类有而不在当前属性名单里的自定义属性
			if (baseElement == null) {
				return;
			}
			Map<String, Object> mapBase = baseElement.getCustomProperties();
			for (Map.Entry<String, Object> baseEntry : mapBase.entrySet()) {
				String key = baseEntry.getKey();
				if (!map.containsKey(key)) {
					// A key present only in the base is written as its editor default when that
					// default is non-null and differs from the base value. For example, a base
					// Width of 100 with editor default 80 writes Width=80, while a default of 100
					// writes nothing.
					Object defValue = getDefaultValue(baseElement, key);
					if (defValue != null && !defValue.equals(baseEntry.getValue())) {
						addElementValue(serObj, key, defValue);
					}
				}
			}
		}
	}

	private void addElementValue(Element serObj, String key, Object value) {
		// Null values produce no child element at all.
		if (value == null)
			return;

		Element element = serObj.addElement(key);
		if (value instanceof String) {
			element.setText((String) value);
		} else {
			// Non-string values are written as JSON text; readCustomXmlProperty parses bracketed,
			// braced or quoted text back and turns "true"/"false" back into Booleans.
			element.setText(SerializationUtils.toJsonString(value));
		}
	}

	private Object getDefaultValue(AbstractElement element, String propertyName) {
		// Element types are looked up by the class's simple name.
		String elementTypeName = element.getClass().getSimpleName();
		ElementType elementType = type.getElementType(elementTypeName);
		if (elementType != null) {
			List<Property> properties = elementType.getProperties();
			// With no properties on this element type, the lookup falls back to the type returned
			// by the factory for the same id with flag true.
			if (properties.isEmpty()) {
				DomainModelType domainModelType = DomainModelTypeFactory.getDomainModelType(type.getId(), true);
				ElementType defaultElementType = domainModelType.getElementType(elementTypeName);
				properties = defaultElementType.getProperties();
			}
			for (Property property : properties) {
				if (propertyName.equals(property.getPropertyName())) {
					Map<String, Object> map = property.getEditor();
					if (map != null) {
						// The first property with a matching name and a non-null editor map
						// supplies the "default" entry; a match with a null editor lets the search
						// continue.
						return map.get("default");
					}
				}
			}
		}
		return null;
	}

	private boolean isEqual(Object currentValue, Object baseValue) {
		// Two nulls count as equal; exactly one null counts as different.
		if (currentValue == null && baseValue == null) {
			return true;
		}
		if (currentValue != null && baseValue != null) {
			return currentValue.equals(baseValue);
		}
		return false;
	}

}
