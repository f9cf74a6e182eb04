package kd.bos.metadata.treebuilder;

import java.util.HashSet;
import java.util.Set;

import kd.sdk.annotation.SdkPublic;

/**
 * 解析选项父类
 */
@SdkPublic
public abstract class BuildOption {

	/**
	 * 期望展示的节点类型
	 */
	private Set<Class<?>> matchedClassTypes = new HashSet<>();

	/**
	 * 不期望展示的节点类型
	 */
	private Set<Class<?>> invalidClassTypes = new HashSet<>();

	/**
	 * 兼容产品模式
	 */
	private boolean compatibleProductMode = false;

	/**
	 * 构造
	 */
	public BuildOption(){

	}

	/**
	 * 获取不期望展示的节点类型
	 * @return 不期望展示的节点类型
	 */
	public Set<Class<?>> getInvalidClassTypes() {
		// The live set is returned, so a caller that changes it changes this option object.
		return invalidClassTypes;
	}

	/**
	 * 添加不期望展示的节点类型
	 * @param cls class type
	 */
	public void addInvalidClassTypes(Class<?> cls) {
		// A HashSet, so adding the same class twice has no effect.
		this.invalidClassTypes.add(cls);
	}

	/**
	 * 获取期望展示的节点类型
	 * @return  期望展示的节点类型
	 */
	public Set<Class<?>> getMatchedClassTypes() {
		return matchedClassTypes;
	}

	/**
	 * 添加期望展示的节点类型
	 * @param cls class type
	 */
	public void addMatchedClassTypes(Class<?> cls) {
		this.matchedClassTypes.add(cls);
	}


	/**
	 * 是否兼容产品模式
	 * @return 是否兼容
	 */
	public boolean isCompatibleProductMode() {
		// False unless it is set explicitly.
		return compatibleProductMode;
	}

	/**
	 * 设置兼容模式
	 * @param compatibleProductMode 兼容模式
	 */
	public void setCompatibleProductMode(boolean compatibleProductMode) {
		this.compatibleProductMode = compatibleProductMode;
	}
}
