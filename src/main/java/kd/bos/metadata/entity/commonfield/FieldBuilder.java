package kd.bos.metadata.entity.commonfield;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.entity.EntityItem;
import kd.sdk.annotation.SdkPublic;

/**
 * Builds the runtime property of an entity item in place of the item itself.<br>
 * <br>
 * A builder for item class X is the class {@code XBuilder} in this package's {@code builder}
 * sub-package, e.g. {@code kd.bos.metadata.entity.commonfield.builder.TextFieldBuilder}, with a
 * public no-argument constructor. Items without such a class build their property themselves.
 *
 * @param <T> 属性类型
 */
@SdkPublic
public abstract class FieldBuilder<T extends DynamicProperty> {

	private static final Log log = LogFactory.getLog(FieldBuilder.class);

	/**
	 * Ends in a dot so an item name can be appended directly, e.g. BUILDER_PACKAGE + "TextField" +
	 * "Builder".
	 */
	private static final String BUILDER_PACKAGE = FieldBuilder.class.getPackage().getName() + ".builder.";

	/**
	 * Lookups are cached per item name, including misses, so the class path is searched once.
	 */
	private static final Map<String, Optional<Class<?>>> BUILDER_TYPES = new ConcurrentHashMap<>();

	protected EntityItem<T> entityItem;

	/**
	 * 创建实体项对应的属性构建器
	 * 
	 * @param itemName 实体项类名（不含包名），例如 TextField
	 * @return 构建器，没有对应构建器时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends DynamicProperty> FieldBuilder<T> create(String itemName) {
		// A null or empty name gives null and is not cached.
		if (itemName == null || itemName.isEmpty()) {
			return null;
		}
		// computeIfAbsent searches at most once per name. Misses are kept as Optional.empty
		// because ConcurrentHashMap cannot store null values.
		Optional<Class<?>> type = BUILDER_TYPES.computeIfAbsent(itemName, FieldBuilder::findBuilderType);
		if (!type.isPresent()) {
			return null;
		}
		try {
			// Each call returns a new builder, so one item's setEntityItem does not affect
			// another.
			return (FieldBuilder<T>) type.get().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// A type that is found but cannot be constructed is logged on every call and gives
			// null, the same as no builder.
			log.error("Cannot create field builder " + type.get().getName(), e);
			return null;
		}
	}

	private static Optional<Class<?>> findBuilderType(String itemName) {
		try {
			Class<?> type = Class.forName(BUILDER_PACKAGE + itemName + "Builder");
			// A class with the right name that is not a FieldBuilder counts as a miss and is
			// cached as one.
			if (FieldBuilder.class.isAssignableFrom(type)) {
				return Optional.of(type);
			}
		} catch (ClassNotFoundException e) {
			// no builder for this item kind
		}
		return Optional.empty();
	}

	/**
	 * 设置构建器服务的实体项
	 */
	public void setEntityItem(EntityItem<T> entityItem) {
		this.entityItem = entityItem;
	}

	/**
	 * 创建运行期属性；返回null时由实体项自己创建
	 * 
	 * @return 属性
	 */
	public abstract T createDynamicProperty();
}
