/*
 * Contract for items that belong to a parent and contribute field nodes to an entity tree.
 */
package kd.bos.metadata.entity;

import java.util.List;
import java.util.Map;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public interface IChildElement {

	String getParentId();

	public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level, boolean isIncludeEntry);

	public String getFilterControlType();
}
