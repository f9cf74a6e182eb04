/*
 * Build option that carries a set of selected entity names alongside the inherited BuildOption
 * settings.
 */
package kd.bos.metadata.treebuilder;

import java.util.HashSet;

import kd.sdk.annotation.SdkPublic;

/**
 * 过滤字段选项
 */
@SdkPublic
public class FilterFieldBuildOption extends BuildOption{

	/**
	 * 已选择实体
	 */
	private HashSet<String> selectedEntity = new HashSet<String >();

	/**
	 * 构造
	 */
	public FilterFieldBuildOption(){

	}

	/**
	 * 构造
	 * @param selectedEntity 选择的实体集合
	 */
	public FilterFieldBuildOption(HashSet<String> selectedEntity){
		// A null argument leaves the set empty. Otherwise the entries are copied, but the getter
		// returns the live internal set.
		if (selectedEntity != null){
			this.selectedEntity.addAll(selectedEntity);
		}
	}

	/**
	 * 获取已选择实体
	 * @return 已选择实体
	 */
	public HashSet<String> getSelectedEntity() {
		return selectedEntity;
	}
}
