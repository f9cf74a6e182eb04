package kd.bos.metadata.dao;

/**
 * 元数据分布式缓存的类型
 * <p>
 * The value is the metaType argument of MetaCacheUtils: entries of one type live apart from
 * entries of another under the same number.
 */
public enum CacheType {
	/**
	 * 编码、id等对照关系，以及元数据版本
	 */
	Relation(0),
	/**
	 * 表单版本
	 */
	FormVersion(10),
	/**
	 * 运行时实体类型
	 */
	EntityType(11);

	private final int value;

	CacheType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 元数据版本的缓存key，如 "bd_material" 得到 "bd_material_ver"
	 */
	public static String getCacheVersionKey(String key) {
		// This only appends the suffix, so the version entry sits beside the data entries of the
		// same key; a null key gives "null_ver".
		return key + "_ver";
	}
}
