/*
 * Adds a negated emptiness check on top of the inherited ORM collection utilities.
 */
package kd.bos.util;

import java.util.Collection;

/**
 * 集合工具，在ORM的集合工具上加上非空判断
 */
public class CollectionUtils extends kd.bos.orm.util.CollectionUtils {

	/**
	 * 集合不为null且至少有一个元素
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
