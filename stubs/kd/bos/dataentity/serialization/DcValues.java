// Value handling shared by the platform-replacing serializers: entity types of objects, text forms and comparison of values.
package kd.bos.dataentity.serialization;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityProperty;
import kd.bos.dataentity.metadata.clr.SimpleProperty;
import kd.bos.dataentity.utils.OrmUtils;

final class DcValues {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String[] DATE_READ_FORMATS = { DATE_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	private DcValues() {
	}

	/**
	 * The entity type of an object: its own type for a DynamicObject, else the type of its class.
	 */
	static IDataEntityType typeOf(Object entity) {
		if (entity instanceof DynamicObject) {
			return ((DynamicObject) entity).getDynamicObjectType();
		}
		return OrmUtils.getDataEntityType(entity.getClass());
	}

	static boolean sameType(Object a, Object b) {
		return a != null && b != null && typeOf(a).getName().equals(typeOf(b).getName())
				&& (a instanceof DynamicObject || a.getClass() == b.getClass());
	}

	static boolean isWritable(IDataEntityProperty p) {
		return !(p instanceof DataEntityProperty) || !((DataEntityProperty) p).isReadOnly();
	}

	static void beginInit(Object entity) {
		if (entity instanceof ISupportInitialize) {
			((ISupportInitialize) entity).beginInit();
		}
	}

	static void endInit(Object entity) {
		if (entity instanceof ISupportInitialize) {
			((ISupportInitialize) entity).endInit();
		}
	}

	/**
	 * Equality of property values; numbers of the same class compare by value, so 1.0 equals 1.00.
	 */
	static boolean same(Object a, Object b) {
		if (a instanceof BigDecimal && b instanceof BigDecimal) {
			return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
		}
		return Objects.equals(a, b);
	}

	/**
	 * The text of the item's primary key value, or null when the type has no key or the value is
	 * null.
	 */
	static String pkText(Object item) {
		ISimpleProperty pk = typeOf(item).getPrimaryKey();
		if (pk == null) {
			return null;
		}
		Object v = pk.getValue(item);
		return v == null ? null : toText(v);
	}

	static String toText(Object value) {
		if (value == null) {
			return "";
		} else if (value instanceof String) {
			return (String) value;
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		} else if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
			return value.toString();
		} else if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		} else if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		return JSON.toJSONString(value);
	}

	/**
	 * The value of a text in the given type; an empty text gives the zero value of a primitive
	 * type and null for other types but String.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object fromText(String text, Class<?> type) {
		if (type == String.class || type == Object.class) {
			return text;
		}
		String s = text == null ? "" : text.trim();
		if (s.isEmpty()) {
			return SimpleProperty.typeDefault(type);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(s) || "1".equals(s);
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(s);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(s);
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(s);
		} else if (type == byte.class || type == Byte.class) {
			return Byte.valueOf(s);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(s);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(s);
		} else if (type == char.class || type == Character.class) {
			return s.charAt(0);
		} else if (type == BigDecimal.class) {
			return new BigDecimal(s);
		} else if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, s);
		} else if (Date.class.isAssignableFrom(type)) {
			return parseDate(s);
		}
		return JSON.parseObject(s, type);
	}

	/**
	 * A value read from JSON (a string, number, boolean, map or list) in the given type.
	 */
	static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return SimpleProperty.typeDefault(type);
		}
		Class<?> boxed = box(type);
		if (boxed.isInstance(value)) {
			return value;
		}
		if (value instanceof Number && Date.class.isAssignableFrom(type)) {
			return new Date(((Number) value).longValue());
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return fromText(value.toString(), type);
		}
		return JSON.parseObject(JSON.toJSONString(value), type);
	}

	/**
	 * The live list of a collection property; a missing list is made and set when the property
	 * has a setter.
	 */
	@SuppressWarnings("unchecked")
	static Collection<Object> collectionOf(ICollectionProperty p, Object entity) {
		Object v = p.getValue(entity);
		if (v == null && isWritable(p)) {
			Class<?> t = p.getPropertyType();
			try {
				v = t.isInterface() || Modifier.isAbstract(t.getModifiers()) ? new ArrayList<>()
						: t.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new OrmException("Serialize.CreateCollection", p.getName() + ": " + e, e);
			}
			p.setValue(entity, v);
		}
		return (Collection<Object>) v;
	}

	static List<Object> listOf(Object v) {
		List<Object> list = new ArrayList<>();
		if (v instanceof Collection) {
			list.addAll((Collection<?>) v);
		}
		return list;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		return SimpleProperty.typeDefault(type).getClass();
	}

	private static Date parseDate(String s) {
		for (String f : DATE_READ_FORMATS) {
			try {
				return new SimpleDateFormat(f).parse(s);
			} catch (ParseException e) {
				// next format
			}
		}
		if (s.matches("-?\\d+")) {
			return new Date(Long.parseLong(s));
		}
		throw new OrmException("Deserialize.Date", "not a date: " + s);
	}
}
