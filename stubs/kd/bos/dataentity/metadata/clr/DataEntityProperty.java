// Replaces the platform's property of a Java-class entity type, read and written through its getter and setter.
package kd.bos.dataentity.metadata.clr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * Reads and writes a property through a reflected getter and optional setter, turning reflection
 * failures and a missing setter into an OrmException that carries the underlying cause; in this
 * stub, alias is always empty and isDbIgnore is always false.
 */
public abstract class DataEntityProperty implements IDataEntityProperty {
	private final String name;
	private final Method getter;
	private final Method setter;
	private final DataEntityType parent;
	private LocaleString displayName;

	protected DataEntityProperty(DataEntityType parent, String name, Method getter, Method setter, String displayName) {
		this.parent = parent;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
		if (displayName != null && !displayName.isEmpty()) {
			this.displayName = new LocaleString(displayName);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAlias() {
		return "";
	}

	@Override
	public LocaleString getDisplayName() {
		return displayName;
	}

	@Override
	public Class<?> getPropertyType() {
		return getter.getReturnType();
	}

	@Override
	public boolean isDbIgnore() {
		return false;
	}

	@Override
	public IDataEntityType getParent() {
		return parent;
	}

	/**
	 * False for a getter without a matching setter, such as a live list.
	 */
	public boolean isReadOnly() {
		return setter == null;
	}

	@Override
	public Object getValue(Object entity) {
		try {
			return getter.invoke(entity);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new OrmException("DataEntityProperty.getValue", name + ": " + cause(e).getMessage(), cause(e));
		}
	}

	@Override
	public void setValue(Object entity, Object value) {
		if (setter == null) {
			throw new OrmException("DataEntityProperty.setValue", "property " + name + " of " + parent.getName() + " has no setter");
		}
		try {
			setter.invoke(entity, value);
		} catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
			throw new OrmException("DataEntityProperty.setValue", name + ": " + cause(e).getMessage(), cause(e));
		}
	}

	private static Throwable cause(Exception e) {
		return e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
	}

	@Override
	public String toString() {
		return name;
	}
}
