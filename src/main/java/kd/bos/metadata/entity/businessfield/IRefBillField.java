package kd.bos.metadata.entity.businessfield;

import java.util.List;
import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * A field whose value references a bill.
 */
@SdkPublic
public interface IRefBillField {

	/**
	 * 引用单据的字段节点
	 * 
	 * @param isAllNode 是否所有节点
	 * @param level     引用深度
	 */
	List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level);
}
