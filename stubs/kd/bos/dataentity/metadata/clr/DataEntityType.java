// Replaces the platform's entity type read from an annotated Java class: its annotated getters are the properties.
package kd.bos.dataentity.metadata.clr;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.utils.OrmUtils;

/**
 * Builds an entity type from an annotated class: name, table alias and route key come from
 * DataEntityTypeAttribute, and properties are read only on the first getProperties or
 * getPrimaryKey call, under a lock on the type. Each public, non-static, no-argument get or is
 * method with a simple, complex or collection attribute becomes one property. Classes are walked
 * from the topmost superclass down, with each class's getters sorted by name. The first simple
 * property marked as primary key becomes the key.
 */
public class DataEntityType implements IDataEntityType {
	private final Class<?> type;
	private final String name;
	private String alias;
	private final String dbRouteKey;
	private DataEntityPropertyCollection properties;
	private ISimpleProperty primaryKey;

	/**
	 * Reads the class: name, table name and route key from DataEntityTypeAttribute (the name
	 * defaults to the simple class name), and one property per annotated getter, superclass
	 * getters first.
	 */
	public DataEntityType(Class<?> type) {
		this.type = type;
		DataEntityTypeAttribute attr = type.getAnnotation(DataEntityTypeAttribute.class);
		this.name = attr != null && !attr.name().isEmpty() ? attr.name() : type.getSimpleName();
		this.alias = attr != null ? attr.tableName() : "";
		this.dbRouteKey = attr != null ? attr.dbRouteKey() : "";
	}

	/**
	 * The cached type of the class, the same as OrmUtils.getDataEntityType.
	 */
	public static IDataEntityType getDataEntityType(Class<?> type) {
		return OrmUtils.getDataEntityType(type);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String getDBRouteKey() {
		return dbRouteKey;
	}

	@Override
	public boolean isDbIgnore() {
		return false;
	}

	@Override
	public IDataEntityType getParent() {
		return null;
	}

	@Override
	public DataEntityPropertyCollection getProperties() {
		if (properties == null) {
			synchronized (this) {
				if (properties == null) {
					properties = readProperties();
				}
			}
		}
		return properties;
	}

	@Override
	public ISimpleProperty getPrimaryKey() {
		getProperties();
		return primaryKey;
	}

	@Override
	public Object createInstance() {
		if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
			throw new OrmException("DataEntityType.createInstance", "cannot create an instance of abstract type " + type.getName());
		}
		try {
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			Throwable t = e.getCause() != null ? e.getCause() : e;
			throw new OrmException("DataEntityType.createInstance", type.getName() + ": " + t, t);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private DataEntityPropertyCollection readProperties() {
		List<Class<?>> chain = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		DataEntityPropertyCollection list = new DataEntityPropertyCollection();
		for (Class<?> c : chain) {
			List<Method> getters = new ArrayList<>();
			for (Method m : c.getDeclaredMethods()) {
				if (isGetter(m)) {
					getters.add(m);
				}
			}
			getters.sort(Comparator.comparing(Method::getName));
			for (Method m : getters) {
				IDataEntityProperty p = createProperty(m);
				if (p == null) {
					continue;
				}
				// An overriding getter with its own attribute replaces the inherited property in
				// place.
				int at = indexOf(list, p.getName());
				if (at >= 0) {
					list.set(at, p);
				} else {
					list.add(p);
				}
			}
		}
		for (IDataEntityProperty p : list) {
			if (p instanceof ISimpleProperty && ((ISimpleProperty) p).isPrimaryKey()) {
				primaryKey = (ISimpleProperty) p;
				break;
			}
		}
		return list;
	}

	private static int indexOf(List<IDataEntityProperty> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isGetter(Method m) {
		if (m.isBridge() || m.isSynthetic() || Modifier.isStatic(m.getModifiers()) || !Modifier.isPublic(m.getModifiers())
				|| m.getParameterCount() != 0 || m.getReturnType() == void.class) {
			return false;
		}
		String n = m.getName();
		return n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2;
	}

	private IDataEntityProperty createProperty(Method getter) {
		String suffix = getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
		SimplePropertyAttribute simple = getter.getAnnotation(SimplePropertyAttribute.class);
		ComplexPropertyAttribute complex = getter.getAnnotation(ComplexPropertyAttribute.class);
		CollectionPropertyAttribute collection = getter.getAnnotation(CollectionPropertyAttribute.class);
		if (simple == null && complex == null && collection == null) {
			return null;
		}
		Method get = accessible(getter);
		Method set = findSetter(suffix, getter.getReturnType());
		if (simple != null) {
			DefaultValueAttribute def = getter.getAnnotation(DefaultValueAttribute.class);
			return new SimpleProperty(this, nameOf(simple.name(), suffix), get, set, simple, def == null || def.value().length == 0 ? null : def.value()[0]);
		} else if (complex != null) {
			return new ComplexProperty(this, nameOf(complex.name(), suffix), get, set);
		}
		return new CollectionProperty(this, nameOf(collection.name(), suffix), get, set,
				collection.collectionItemPropertyType(), collection.displayName());
	}

	private static String nameOf(String given, String suffix) {
		return given == null || given.isEmpty() ? suffix : given;
	}

	/**
	 * Searches the class's public methods for "set" plus the getter's suffix with one parameter
	 * that can hold the getter's type. A parameter of exactly that type wins over a wider one, so
	 * for a BigDecimal getter, setAmount(BigDecimal) is chosen over setAmount(Object).
	 */
	private Method findSetter(String suffix, Class<?> valueType) {
		Method found = null;
		for (Method m : type.getMethods()) {
			if (m.getName().equals("set" + suffix) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())
					&& !m.isBridge() && m.getParameterTypes()[0].isAssignableFrom(valueType)) {
				if (found == null || m.getParameterTypes()[0] == valueType) {
					found = m;
				}
			}
		}
		return found == null ? null : accessible(found);
	}

	private static Method accessible(Method m) {
		try {
			m.setAccessible(true);
		} catch (RuntimeException e) {
			// Left as it is: a public method of a public class is called anyway.
		}
		return m;
	}

	@Override
	public String toString() {
		return name;
	}
}
