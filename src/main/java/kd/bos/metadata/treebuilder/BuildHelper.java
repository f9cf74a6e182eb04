package kd.bos.metadata.treebuilder;

import java.util.Collection;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 树构建的公共工具：节点类型过滤、节点标题
 */
abstract class BuildHelper {

	/**
	 * 判断类型是否为集合中某个类型本身或其子类
	 * @param clsSet 类型集合，可为空
	 * @param cls 待判断的类型
	 * @return 是否匹配
	 */
	public static boolean isAssignableFrom(Collection<Class<?>> clsSet, Class<?> cls) {
		// A null set or a null class matches nothing.
		if (clsSet == null || cls == null) {
			return false;
		}
		for (Class<?> item : clsSet) {
			// Subclasses match too, so a set holding a base type matches every type derived from
			// it.
			if (item.isAssignableFrom(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断类型是否满足构建选项：不属于不期望的类型，且期望类型为空或属于期望类型
	 * @param option 构建选项
	 * @param cls 节点对应的元素类型
	 * @return 是否可展示
	 */
	public static boolean isMatched(BuildOption option, Class<?> cls) {
		// Exclusion is checked first, so a type listed in both sets is rejected.
		if (isAssignableFrom(option.getInvalidClassTypes(), cls)) {
			return false;
		}
		// With no expected types, everything not excluded is shown.
		return option.getMatchedClassTypes() == null || option.getMatchedClassTypes().isEmpty()
				|| isAssignableFrom(option.getMatchedClassTypes(), cls);
	}

	/**
	 * 元素标题：名称为空时取标识
	 * @param name 名称
	 * @param key 标识
	 * @return 标题
	 */
	public static String getCaption(LocaleString name, String key) {
		String text = name == null ? null : name.toString();
		// A blank name falls back to the key, and a null key then gives null.
		return StringUtils.isBlank(text) ? key : text;
	}

	/**
	 * 节点文本：按需带上标识，如 "名称(name)"
	 * @param caption 标题
	 * @param key 标识
	 * @param withKey 是否带标识
	 * @return 节点文本
	 */
	public static String getNodeText(String caption, String key, boolean withKey) {
		// The key is left out when it equals the caption, which avoids texts like
		// "billno(billno)".
		if (!withKey || StringUtils.isBlank(key) || StringUtils.equals(caption, key)) {
			return caption;
		}
		return caption + "(" + key + ")";
	}
}
