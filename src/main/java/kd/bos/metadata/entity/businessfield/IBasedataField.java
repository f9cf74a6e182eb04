package kd.bos.metadata.entity.businessfield;

import java.util.List;
import java.util.Map;

import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.BasedataTypeEnum;
import kd.bos.entity.property.RefProp;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.sdk.annotation.SdkPublic;

/**
 * A field whose value references base data, single or multiple.
 */
@SdkPublic
public interface IBasedataField {

	/**
	 * 引用的基础资料实体id
	 */
	String getBaseEntityId();

	/**
	 * 基础资料类别（单选、多选）
	 */
	BasedataTypeEnum getBasedataTypeEnum();

	/**
	 * 基础资料过滤条件
	 */
	FilterCondition getFilter();

	/**
	 * 需要加载的引用属性
	 */
	List<RefProp> getRefProps();

	/**
	 * Names of the referenced properties loaded at runtime, lower-cased.
	 */
	List<String> getRuntimeRefProps();

	/**
	 * Sets the table that holds the field's own rows; only fields with such a table use it.
	 */
	default void setTableName(String tableName) {
	}

	/**
	 * 创建属于该字段所在实体的运行期元数据
	 */
	RuntimeEntityMeta createRuntimeEntityMeta();

	/**
	 * 引用实体的字段节点
	 * 
	 * @param isAllNode 是否所有节点
	 * @param level     基础资料字段深度
	 */
	List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level);
}
