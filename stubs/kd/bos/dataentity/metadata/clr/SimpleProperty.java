// Replaces the platform's plain-value property of a Java-class entity type.
package kd.bos.dataentity.metadata.clr;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.ISimpleProperty;

/**
 * Reads alias, key flag, DB-ignore flag and DB type from the getter's SimplePropertyAttribute, and
 * fixes the default once, at construction: the DefaultValueAttribute text converted to the
 * getter's type, or else the primitive zero value or null. Blank text gives zero or null, and text
 * that does not parse throws at construction.
 */
public class SimpleProperty extends DataEntityProperty implements ISimpleProperty {
	private final SimplePropertyAttribute attribute;
	private final Object defaultValue;

	SimpleProperty(DataEntityType parent, String name, Method getter, Method setter, SimplePropertyAttribute attribute,
			String defaultValue) {
		super(parent, name, getter, setter, attribute.displayName());
		this.attribute = attribute;
		this.defaultValue = defaultValue == null ? typeDefault(getter.getReturnType())
				: convert(defaultValue, getter.getReturnType());
	}

	@Override
	public String getAlias() {
		return attribute.alias();
	}

	@Override
	public boolean isPrimaryKey() {
		return attribute.isPrimaryKey();
	}

	@Override
	public boolean isDbIgnore() {
		return attribute.isDbIgnore();
	}

	@Override
	public int getDbType() {
		return attribute.dbType();
	}

	/**
	 * The value of DefaultValueAttribute in the property's type; without it, the zero value of a
	 * primitive type and null otherwise.
	 */
	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	/** The zero value of a primitive type; null for other types. */
	public static Object typeDefault(Class<?> type) {
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == long.class) {
			return 0L;
		} else if (type == short.class) {
			return (short) 0;
		} else if (type == byte.class) {
			return (byte) 0;
		} else if (type == float.class) {
			return 0f;
		} else if (type == double.class) {
			return 0d;
		} else if (type == char.class) {
			return '\0';
		}
		return null;
	}

	/**
	 * Turns an attribute's text into a value of the given type. Used for default values.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(String text, Class<?> type) {
		if (type == String.class || type == Object.class) {
			return text;
		}
		String s = text.trim();
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(s);
		} else if (type == int.class || type == Integer.class) {
			return s.isEmpty() ? typeDefault(int.class) : Integer.valueOf(s);
		} else if (type == long.class || type == Long.class) {
			return s.isEmpty() ? typeDefault(long.class) : Long.valueOf(s);
		} else if (type == short.class || type == Short.class) {
			return s.isEmpty() ? typeDefault(short.class) : Short.valueOf(s);
		} else if (type == byte.class || type == Byte.class) {
			return s.isEmpty() ? typeDefault(byte.class) : Byte.valueOf(s);
		} else if (type == float.class || type == Float.class) {
			return s.isEmpty() ? typeDefault(float.class) : Float.valueOf(s);
		} else if (type == double.class || type == Double.class) {
			return s.isEmpty() ? typeDefault(double.class) : Double.valueOf(s);
		} else if (type == char.class || type == Character.class) {
			return s.isEmpty() ? typeDefault(char.class) : s.charAt(0);
		} else if (type == BigDecimal.class) {
			return s.isEmpty() ? null : new BigDecimal(s);
		} else if (type.isEnum()) {
			return s.isEmpty() ? null : Enum.valueOf((Class<Enum>) type, s);
		}
		return text;
	}
}
