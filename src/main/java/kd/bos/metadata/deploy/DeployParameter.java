package kd.bos.metadata.deploy;

/**
 * 元数据部署参数
 * <p>
 * Carries the app group the deploy writes to. A blank group or "defaultGroup" writes to the base
 * tables; any other group writes to the tables that carry the group as a suffix.
 */
public class DeployParameter {

	/**
	 * 应用分组
	 */
	private String appGroup;

	public String getAppGroup() {
		return appGroup;
	}

	/**
	 * Kept as given; null, blank and "defaultGroup" all select the base tables.
	 */
	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
	}
}
